import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

// Reads results off what the program paints. The jobs that end the program run in a child JVM (main).
public class SpiderBoxTest {

    static BufferedImage paint(MyPanel p) {
        BufferedImage img = new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB);
        p.setSize(700, 700);
        p.paint(img.getGraphics());
        return img;
    }

    // {x, y, size} of the spider painted in colour c, from its sides and bottom: its name covers its top.
    static int[] spider(BufferedImage img, Color c) {
        Rectangle r = null;
        for (int x = 0; x < 700; x++)
            for (int y = 0; y < 700; y++)
                if (img.getRGB(x, y) == c.getRGB())
                    r = r == null ? new Rectangle(x, y, 1, 1) : r.union(new Rectangle(x, y, 1, 1));
        return new int[] {r.x + r.width / 2, r.y + r.height - r.width / 2, r.width};
    }

    @Test
    public void startOpensTheWindow() throws Exception {
        Class.forName("java.awt.event.MouseEvent"); // before a window shows: else a JDK deadlock under X11
        SpiderStart.main(null);
        JFrame f = (JFrame) Frame.getFrames()[0];
        assertEquals("SpiderBox 1.2 © ExampleSoft '2005", f.getTitle());
        assertEquals(new java.awt.Dimension(700, 700), f.getSize());
        MyPanel p = (MyPanel) f.getContentPane().getComponent(0);
        assertEquals("Spider 1.2 (c) ExampleSoft", ((JLabel) p.getComponent(0)).getText());
        assertEquals("Exit", ((JButton) p.getComponent(1)).getText());
        BufferedImage img = paint(p);
        f.dispose();
        assertEquals(Color.yellow.getRGB(), img.getRGB(5, 690));
        assertEquals(Color.blue.getRGB(), img.getRGB(50, 50));
        // The animation has begun: red swings round (100,100), green walks from (200,200) toward it.
        int[] red = spider(img, Color.red), green = spider(img, Color.green);
        assertTrue((red[0] == 100 || red[0] == 112) && green[0] > 100 && green[0] <= 200 && green[0] % 10 == 0);
        assertArrayEquals(new int[] {red[0], red[0], 50}, red);
        assertArrayEquals(new int[] {green[0], green[0], 40}, green);
    }

    @Test
    public void pressMovesTheMarkerAndSetsTheSpidersTarget() throws Exception {
        MyPanel p = new MyPanel(); // green walks from (200,200) toward (100,100) until the press
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 400, 300, 1, false));
        BufferedImage img = paint(p);
        assertEquals(Color.blue.getRGB(), img.getRGB(400, 300));
        assertEquals(Color.yellow.getRGB(), img.getRGB(50, 50));
        Thread.sleep(1600);
        img = paint(p);
        int[] red = spider(img, Color.red), green = spider(img, Color.green);
        assertTrue(red[0] > 112 && red[1] > 112 && green[0] > 200 && green[1] > 200);
    }

    @Test
    public void animationStepsAQuarterOfTheSizeEvery500msAndRepaints() throws Exception {
        int[] repaints = {0};
        MyPanel p = new MyPanel() {
            public void repaint() { repaints[0]++; }
        };
        int[] before = spider(paint(p), Color.green);
        int counted = repaints[0];
        Thread.sleep(1100);
        int[] after = spider(paint(p), Color.green);
        int moved = before[0] - after[0];
        assertTrue(moved >= 10 && moved <= 30 && moved % 10 == 0 && repaints[0] - counted >= moved / 10);
        assertEquals(moved, before[1] - after[1]);
    }

    @Test
    public void spiderStepsTowardItsTargetOnEachAxis() {
        Spider s = new Spider(300, 300, 40, Color.green);
        s.gehezu(0, 600);
        s.leben();
        BufferedImage img = new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB);
        s.malen(img.getGraphics());
        assertArrayEquals(new int[] {290, 310, 40}, spider(img, Color.green));
    }

    static int exitCode(String action) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "SpiderBoxTest", action).inheritIO().start();
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        p.destroyForcibly();
        assertTrue(ended);
        return p.exitValue();
    }

    @Test
    public void exitButtonEndsTheProgram() throws Exception {
        assertEquals(0, exitCode("click"));
    }

    @Test
    public void closingTheWindowEndsTheProgram() throws Exception {
        assertEquals(0, exitCode("close"));
    }

    // Starts the program, sends the click or the window closing, and ends with 3 if the program goes on.
    public static void main(String[] args) throws Exception {
        Class.forName("java.awt.event.MouseEvent");
        SpiderStart.main(args);
        JFrame f = (JFrame) Frame.getFrames()[0];
        JButton exit = (JButton) ((MyPanel) f.getContentPane().getComponent(0)).getComponent(1);
        AWTEvent e = args[0].equals("close") ? new WindowEvent(f, WindowEvent.WINDOW_CLOSING)
                : new MouseEvent(exit, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
        f.getToolkit().getSystemEventQueue().postEvent(e);
        Thread.sleep(10000);
        System.exit(3);
    }
}
