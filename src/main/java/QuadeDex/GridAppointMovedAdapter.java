/*
 * Forwards each mouse-move event to the adaptee's connGridAppointMoved method; drag events fall
 * through to MouseMotionAdapter's empty default.
 */
package QuadeDex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class GridAppointMovedAdapter extends MouseMotionAdapter {	
	CF adaptee;
	public void mouseMoved(MouseEvent e) {
		adaptee.connGridAppointMoved(e);
	} 
	GridAppointMovedAdapter(CF adaptee) {
		this.adaptee = adaptee;
	}
}
