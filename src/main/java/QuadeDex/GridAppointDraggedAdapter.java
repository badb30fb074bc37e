/*
 * Forwards each mouse-drag event to the adaptee's connGridAppointDragged method; mouse-move events
 * fall through to MouseMotionAdapter's empty default.
 */
package QuadeDex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class GridAppointDraggedAdapter extends MouseMotionAdapter {	
	CF adaptee;
	public void mouseDragged(MouseEvent e) {
		adaptee.connGridAppointDragged(e);
	} 
	GridAppointDraggedAdapter(CF adaptee) {
		this.adaptee = adaptee;
	}
}
