/*
 * Tests the spider program by starting it the way a user does and reading results from what it
 * paints. Each test opens the window with start, then finds spiders by colour with spider, working
 * either on an off-screen image from paint or on a Robot screen capture. The exit tests run main
 * in a child JVM and check its exit code, because ending the program ends that JVM.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

// Starts the program as a user does and reads results off what it paints. The jobs that end the
// program run in a child JVM (main).
public class SpiderBoxTest {

    static MyPanel start() throws Exception {
        Class.forName("java.awt.event.MouseEvent"); // before a window shows: else a JDK deadlock under X11
        SpiderStart.main(null);
        Frame[] frames = Frame.getFrames();
        // The frame SpiderStart.main has just opened is assumed to be the last one Frame.getFrames
        // returns, and the panel is the first child of its content pane.
        return (MyPanel) ((JFrame) frames[frames.length - 1]).getContentPane().getComponent(0);
    }

    /**
     * Painting straight into an image of a fixed 700x700 size gives pixels that do not depend on
     * the screen or on whether a repaint has happened.
     */
    static BufferedImage paint(MyPanel p) {
        BufferedImage img = new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB);
        p.setSize(700, 700);
        p.paint(img.getGraphics());
        return img;
    }

    // {x, y, size} of the spider painted in colour c, from its sides and bottom: its name covers its top.
    static int[] spider(BufferedImage img, Color c) {
        Rectangle r = null;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) == c.getRGB())
                    r = r == null ? new Rectangle(x, y, 1, 1) : r.union(new Rectangle(x, y, 1, 1));
        // The bounding box of all matching pixels gives x from its width and y from its bottom.
        // For example, x 280 to 320 with its bottom at 320 gives {300, 300, 40}.
        return new int[] {r.x + r.width / 2, r.y + r.height - r.width / 2, r.width};
    }

    @Test
    public void startOpensTheWindow() throws Exception {
        MyPanel p = start();
        JFrame f = (JFrame) p.getTopLevelAncestor();
        assertEquals("SpiderBox 1.2 © ExampleSoft '2005", f.getTitle());
        assertEquals(new java.awt.Dimension(700, 700), f.getSize());
        assertEquals("Spider 1.2 (c) ExampleSoft", ((JLabel) p.getComponent(0)).getText());
        assertEquals("Exit", ((JButton) p.getComponent(1)).getText());
        BufferedImage img = paint(p);
        f.dispose();
        assertEquals(Color.yellow.getRGB(), img.getRGB(5, 690));
        assertEquals(Color.blue.getRGB(), img.getRGB(50, 50));
        // The animation has begun: red swings round (100,100), green walks from (200,200) toward it.
        int[] red = spider(img, Color.red), green = spider(img, Color.green);
        // Green moves in steps of 10 from 200 toward 100, so its x is a multiple of 10 in the
        // range 110 to 200.
        assertTrue((red[0] == 100 || red[0] == 112) && green[0] > 100 && green[0] <= 200 && green[0] % 10 == 0);
        // Equal x and y mean each spider lies on the diagonal.
        assertArrayEquals(new int[] {red[0], red[0], 50}, red);
        assertArrayEquals(new int[] {green[0], green[0], 40}, green);
    }

    @Test
    public void pressMovesTheMarkerAndSetsTheSpidersTarget() throws Exception {
        MyPanel p = start(); // green walks from (200,200) toward (100,100) until the press
        // A press at (400,300) moves the blue marker there and sets that point as the target.
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 400, 300, 1, false));
        BufferedImage img = paint(p);
        assertEquals(Color.blue.getRGB(), img.getRGB(400, 300));
        assertEquals(Color.yellow.getRGB(), img.getRGB(50, 50));
        // The program now runs for several 500 ms steps toward (400,300).
        Thread.sleep(1600);
        img = paint(p);
        ((JFrame) p.getTopLevelAncestor()).dispose();
        int[] red = spider(img, Color.red), green = spider(img, Color.green);
        assertTrue(red[0] > 112 && red[1] > 112 && green[0] > 200 && green[1] > 200);
    }

    @Test
    public void animationStepsAQuarterOfTheSizeEvery500msAndRepaints() throws Exception {
        MyPanel p = start();
        // Robot reads the real screen, so only movement that was repainted shows up in the
        // capture.
        Robot screen = new Robot();
        screen.waitForIdle(); // the window is on screen
        Rectangle r = new Rectangle(p.getLocationOnScreen(), p.getSize());
        int[] before = spider(screen.createScreenCapture(r), Color.green);
        Thread.sleep(1100);
        int[] after = spider(screen.createScreenCapture(r), Color.green);
        ((JFrame) p.getTopLevelAncestor()).dispose();
        int moved = before[0] - after[0]; // only what is repainted reaches the screen
        // Each step is a quarter of size 40, which is 10. Sleeping 1100 ms lets one to three steps
        // land.
        assertTrue(moved >= 10 && moved <= 30 && moved % 10 == 0);
        // Equal moves on x and y mean the spider is still walking along the diagonal.
        assertEquals(moved, before[1] - after[1]);
    }

    @Test
    public void spiderStepsTowardItsTargetOnEachAxis() {
        Spider s = new Spider(300, 300, 40, Color.green);
        // With the target at (0,600), one leben step moves 10 left and 10 down from (300,300).
        s.gehezu(0, 600);
        s.leben();
        BufferedImage img = new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB);
        s.malen(img.getGraphics());
        assertArrayEquals(new int[] {290, 310, 40}, spider(img, Color.green));
    }

    static int exitCode(String action) throws Exception {
        // The child JVM uses the same java binary and classpath, and inheritIO shows its output
        // here.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "SpiderBoxTest", action).inheritIO().start();
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        // The child is killed even if it is still running. The assert on the next line then fails
        // the test.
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
        MyPanel p = start();
        JFrame f = (JFrame) p.getTopLevelAncestor();
        JButton exit = (JButton) p.getComponent(1);
        // With "close", the frame gets a WINDOW_CLOSING event. Otherwise the Exit button gets a
        // click at (5,5).
        AWTEvent e = args[0].equals("close") ? new WindowEvent(f, WindowEvent.WINDOW_CLOSING)
                : new MouseEvent(exit, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
        f.getToolkit().getSystemEventQueue().postEvent(e);
        // If the program is still running after 10 s, exit code 3 tells the parent test that it
        // did not end.
        Thread.sleep(10000);
        System.exit(3);
    }
}
