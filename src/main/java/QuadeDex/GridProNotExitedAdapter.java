/*
 * Forwards each mouse-exit event to the adaptee's connGridProNotExited method; the other mouse
 * callbacks stay empty.
 */
package QuadeDex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GridProNotExitedAdapter extends MouseAdapter {	
	CF adaptee;
	public void mouseExited(MouseEvent e) {
		adaptee.connGridProNotExited(e);
	} 
	GridProNotExitedAdapter(CF adaptee) {
		this.adaptee = adaptee;
	}
}
