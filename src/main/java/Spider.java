/*
 * Models a filled circle of diameter groesse that moves toward a target point, groesse/4 pixels
 * per axis on each leben call, and is drawn by malen with a text label.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Spider {
    private int ortX;
    private int ortY;
    private int groesse;
    private int zielX;
    private int zielY;
    private Color farbe;

    public Spider(int x, int y, int gr, Color fa) {
        ortX = x;
        ortY = y;
        groesse = gr;
        farbe = fa;
        zielX=100;
        zielY=100;
    }

    public synchronized void gehezu(int x, int y) {
        zielX = x;
        zielY = y;
    }

    public synchronized void leben() {
        // Each axis moves one step even when already at the target, so a spider swings around it:
        // with groesse 40 the step is 10, and ortX 100 with zielX 100 goes to 110, then back to
        // 100.
        if (zielX < ortX) ortX -= groesse/4;
                     else ortX += groesse/4;
        if (zielY < ortY) ortY -= groesse/4;
                     else ortY += groesse/4;
    }

    public synchronized void malen(Graphics g) {
        g.setColor(farbe);
        g.fillOval(ortX-groesse/2,ortY-groesse/2,groesse,groesse);
        g.setColor(Color.black);
        g.drawString("Viech",ortX-5,ortY-groesse/2+10);
    }

}
