/*
 * Builds a window holding a MyPanel, whose animation thread starts when the field is initialised;
 * closing the window ends the process.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class SpiderBox extends JFrame {
    private MyPanel mPan = new MyPanel();

    public SpiderBox() {
        getContentPane().add(mPan);

        addWindowListener(new WindowAdapter() {
             public void windowClosing(WindowEvent e) {
                 System.exit(0);
             }
        });
    }
}
