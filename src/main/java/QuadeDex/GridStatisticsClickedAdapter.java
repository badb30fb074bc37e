/*
 * Forwards each mouse-click event to the adaptee's connGridStatisticsClicked method; the other
 * mouse callbacks keep MouseAdapter's empty defaults.
 */
package QuadeDex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GridStatisticsClickedAdapter extends MouseAdapter {	
	CF adaptee;
	public void mouseClicked(MouseEvent e) {
		adaptee.connGridStatisticsClicked(e);
	} 
	GridStatisticsClickedAdapter(CF adaptee) {
		this.adaptee = adaptee;
	}
}
