/*
 * Forwards each mouse-click event to the adaptee's connGridAppointClicked method; the other mouse
 * callbacks keep MouseAdapter's empty defaults.
 */
package QuadeDex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GridAppointClickedAdapter extends MouseAdapter {	
	CF adaptee;
	public void mouseClicked(MouseEvent e) {
		adaptee.connGridAppointClicked(e);
	} 
	GridAppointClickedAdapter(CF adaptee) {
		this.adaptee = adaptee;
	}
}
