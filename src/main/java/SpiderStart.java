/**
 * Entry point that builds the window, sizes it to 700 by 700 pixels, titles it and shows it.
 */
public class SpiderStart {

    public SpiderStart() {
        SpiderBox sbox = new SpiderBox();
        sbox.setSize(700,700);
        sbox.setTitle("SpiderBox 1.2 © ExampleSoft '2005");
        sbox.setVisible(true);
    }

    public static void main(String[] args) {
        new SpiderStart();
    }
}
