/*
 * Forwards each mouse-drag event to the adaptee's connGridProNotDragged method; mouse-move events
 * fall through to MouseMotionAdapter's empty default.
 */
package QuadeDex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class GridProNotDraggedAdapter extends MouseMotionAdapter {	
	CF adaptee;
	public void mouseDragged(MouseEvent e) {
		adaptee.connGridProNotDragged(e);
	} 
	GridProNotDraggedAdapter(CF adaptee) {
		this.adaptee = adaptee;
	}
}
