/*
 * Forwards each mouse-exit event to the adaptee's connGridAppointExited method; the other mouse
 * callbacks stay empty.
 */
package QuadeDex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GridAppointExitedAdapter extends MouseAdapter {	
	CF adaptee;
	public void mouseExited(MouseEvent e) {
		adaptee.connGridAppointExited(e);
	} 
	GridAppointExitedAdapter(CF adaptee) {
		this.adaptee = adaptee;
	}
}
