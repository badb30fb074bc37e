/*
 * Forwards each mouse-move event to the adaptee's connGridProNotMoved method; drag events fall
 * through to MouseMotionAdapter's empty default.
 */
package QuadeDex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class GridProNotMovedAdapter extends MouseMotionAdapter {	
	CF adaptee;
	public void mouseMoved(MouseEvent e) {
		adaptee.connGridProNotMoved(e);
	} 
	GridProNotMovedAdapter(CF adaptee) {
		this.adaptee = adaptee;
	}
}
