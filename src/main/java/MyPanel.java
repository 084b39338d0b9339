/*
 * Draws a yellow panel with a label, an Exit button, a blue dot at the last pressed point and two
 * Spider objects. A mouse press moves the dot and gives both spiders it as their new target. A
 * background thread started in the constructor steps both spiders every 500 ms and repaints. That
 * thread and the Swing event thread reach spider state only through the synchronized Spider
 * methods.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class MyPanel extends JPanel implements Runnable {
    private JLabel versi = new JLabel("Spider 1.2 (c) ExampleSoft");
    private JButton exit = new JButton("Exit");

    private int ortX = 50;
    private int ortY = 50;

    private Spider anna = new Spider(100,100,50,Color.red);
    private Spider bert = new Spider(200,200,40,Color.green);

    public MyPanel() {
        this.setBackground(Color.yellow);
        this.setLayout(new FlowLayout());
        this.add(versi);
        this.add(exit);
        exit.addMouseListener(new MouseAdapter() {
             public void mouseClicked(MouseEvent e) {
                 System.exit(0);
             }
        });
        addMouseListener(new MouseAdapter() {
             public void mousePressed(MouseEvent e) {
                 canvas_mousePressed(e);
             }
        });
        // Starts the animation loop, which has no exit condition and runs until the process ends.
        new Thread(this).start();
    }

    public void paintComponent(Graphics g) {
      	super.paintComponent(g);
        g.setColor(Color.blue);
        // The 12-pixel dot is centred on the pressed point by the 6-pixel offset.
        g.fillOval(ortX-6,ortY-6,12,12);

        anna.malen(g);
        bert.malen(g);
    }

    public void canvas_mousePressed(MouseEvent e) {
        ortX = e.getX();
        ortY = e.getY();
        anna.gehezu(ortX,ortY);
        bert.gehezu(ortX,ortY);
	    repaint();
	}

    public void run() {
    	while(true) {
    		anna.leben();
    		bert.leben();
    		repaint();
    		// An interrupt is ignored, so the loop keeps running.
    		try { Thread.sleep(500); } catch(InterruptedException ex) {}
    		}
        }

}
