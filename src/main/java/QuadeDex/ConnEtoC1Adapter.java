/*
 * Forwards each window-closing event to the adaptee's connEtoC1 method, passing the event
 * unchanged.
 */
package QuadeDex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConnEtoC1Adapter extends WindowAdapter {
	CF adaptee;
    public void windowClosing(WindowEvent e) {
		adaptee.connEtoC1(e);
    }
    ConnEtoC1Adapter(CF adaptee) {
		this.adaptee = adaptee;
    }
}
