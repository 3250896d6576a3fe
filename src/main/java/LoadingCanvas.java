/*
 * Shows a start prompt, then an animated loading screen, on a FullCanvas before handing the
 * display to the game canvas. Until the first key press, paint draws midlet.appName and a prompt;
 * keyPressed then sets started and forces an immediate repaint. Each started paint draws the
 * ellipse pattern and the percentage, calls midlet.createGame on its first pass, and on later
 * passes switches to midlet.gameCanvas once midlet.gameCreated is true.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

final class LoadingCanvas extends FullCanvas {

    /**
     * Drawn before it is raised, so the first started paint reads 10%, the next 25% and then 40%;
     * nothing here caps it.
     */
    int progress = 10;
    MFMIDlet midlet;

    public LoadingCanvas(MFMIDlet midlet) {
        started = false;
        initDone = false;
        this.midlet = midlet;
    }

    public final void keyPressed(int keyCode) {
        if (!this.started) {
            this.started = true;
            this.repaint();
            this.serviceRepaints();
        }
    }

    public final void paint(Graphics g) {
        if (this.started) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, 176, 200);
            for (int ring = 0; ring < 7; ++ring) {
                g.setColor(200 + ring * 5, 200 + ring * 5, 215 + ring * 5);// fill color(ball powierzchnia)
                g.fillArc(20, 60 + ring * 20, 270, 270 - ring * 40, 0, 360);
                g.setColor(200 + ring * 5, 200 + ring * 5, 200 + ring * 5);// drop shadow
                g.fillArc(20 + ring * 20, 60, 270 - ring * 40, 270, 0, 360);
                g.setColor(240, 240, 240); // border
                g.drawArc(20, 60 + ring * 20, 270, 270 - ring * 40, 0, 360);
                g.drawArc(20 + ring * 20, 60, 270 - ring * 40, 270, 0, 360);
                g.setColor(0, 0, 0);
            }

            g.drawString("Loading:" + this.progress + "%", 75, 130, 0);
            this.progress += 15;
            if (!this.initDone) {
                this.initDone = true;
                this.midlet.createGame();
            } else if (this.midlet.gameCreated) {
                this.midlet.display.setCurrent(this.midlet.gameCanvas);
                this.midlet.gameCanvas.repaint();
                this.midlet.gameCanvas.serviceRepaints();
            };
        } else {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, 300, 300);
            g.setColor(0, 0, 0);
            g.drawString("" + midlet.appName, 5, 10, 0);
            g.drawString("Press any key to start", 5, 60, 0);
        }
    }
    boolean started;
    boolean initDone;
}
