/*
 * Runs the MIDlet's startup: the constructor reads the app name and version, gets the Display and
 * builds the loading screen, which startApp shows. createGame then builds the GameCanvas once, and
 * loadGame steps that canvas through load phases 2 to 5, each redrawn at once, while it creates
 * the GameState and loads its text table and fixtures. createGame must run before loadGame,
 * pauseApp or destroyApp touch gameCanvas, and loadGame before resetGameData, which needs
 * gameState. pauseApp turns a system pause during a running, non-automatic match into a squad
 * screen request.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MFMIDlet extends MIDlet
{
	String appName;

	protected final String appVersion;

	Display display;

	GameState gameState;

	GameCanvas gameCanvas;

	short loadSteps = 4;

	/**
	 * Set only at the end of loadGame; once true, createGame no longer builds a canvas.
	 */
	boolean loaded;

	LoadingCanvas loadingCanvas;

	boolean loadStarted = false;

	/**
	 * Guards pauseApp and destroyApp, which would otherwise dereference a null gameCanvas.
	 */
	boolean gameCreated = false;

	public MFMIDlet()
	{
		appVersion = getAppProperty("MIDlet-Version");
		appName = getAppProperty("MIDlet-Name");
		display = Display.getDisplay(this);
		loadingCanvas = new LoadingCanvas(this);
	}

	public final void startApp()
	{
		display.setCurrent(loadingCanvas);
	}

	public final void createGame()
	{
		if (!loaded)
		{
			gameCanvas = new GameCanvas(this);
			gameCreated = true;

			// serviceRepaints blocks until the pending repaint is drawn, so the loading screen
			// redraws now that gameCreated is true.
			loadingCanvas.repaint();
			loadingCanvas.serviceRepaints();
		}
	}

	final void loadGame()
	{
		gameCanvas.repaint();
		gameCanvas.serviceRepaints();
		gameCanvas.openSettings(true);
		gameCanvas.closeSettings();
		// The message delay drops to 3 for the pauses below and is restored before phase 4.
		int savedDelay = gameCanvas.battleCanvas.messageDelay;
		gameCanvas.battleCanvas.messageDelay = 3;
		display.setCurrent(gameCanvas);
		gameCanvas.battleCanvas.pauseBriefly(3);

		// Each phase change is followed by repaint and serviceRepaints so that stage is drawn
		// before the next load step begins.
		gameCanvas.phase = 2;
		gameCanvas.repaint();
		gameCanvas.serviceRepaints();
		gameCanvas.battleCanvas.pauseBriefly(3);

		gameCanvas.phase = 3;
		gameCanvas.repaint();
		gameCanvas.serviceRepaints();
		gameCanvas.battleCanvas.pauseBriefly(1);
		gameCanvas.battleCanvas.messageDelay = savedDelay;

		gameCanvas.phase = 4;
		gameCanvas.repaint();
		gameCanvas.serviceRepaints();

		gameState = new GameState();

		gameCanvas.repaint();
		gameCanvas.serviceRepaints();

		gameCanvas.repaint();

		gameCanvas.repaint();
		gameCanvas.serviceRepaints();

		gameState.loadTextTable();
		gameCanvas.repaint();
		gameCanvas.serviceRepaints();

		gameCanvas.phase = 5;
		gameCanvas.repaint();
		gameCanvas.serviceRepaints();

		// In soundMode 1 the jingle plays while initFixtures builds the fixtures and is stopped and
		// released once loading is done.
		if (gameCanvas.soundMode == 1)
			gameState.playJingle();
		gameState.initFixtures();

		loaded = true;

		gameCanvas.repaint();
		gameCanvas.serviceRepaints();

		if (gameCanvas.soundMode == 1)
		{
			gameState.sound.stop();
			gameState.sound = null;
		}

		System.gc();
	}

	protected final void destroyApp(boolean unconditional)
	{
		// The battle screen flags are reset before the references are dropped and the MIDlet
		// reports itself destroyed. gameCanvas is null until createGame runs, as in pauseApp.
		if (gameCreated)
		{
			gameCanvas.battleCanvas.matchPaused = false;
			gameCanvas.battleCanvas.squadScreenRequested = false;
			gameCanvas.battleCanvas.skipPauses = true;
			for (int i = 0; i < Thread.activeCount(); i++)
			{
				gameCanvas.taskThread = null;
				gameCanvas.taskThread = Thread.currentThread();
				gameCanvas.taskThread = null;
			}
		}
		gameCanvas = null;
		display = null;
		Runtime.getRuntime().gc();
		notifyDestroyed();
	}

	public final void pauseApp()
	{
		// A request is raised only once, because the check on squadScreenRequested skips it while
		// one is already pending.
		if (gameCreated && gameCanvas.battleCanvas.matchRunning
				&& !gameCanvas.battleCanvas.autoPlay
				&& !gameCanvas.battleCanvas.squadScreenRequested)
		{
			gameCanvas.battleCanvas.squadScreenRequested = true;
		}
	}

	public final void resetGameData()
	{
		// Needs gameState, which exists only after loadGame has run.
		gameCanvas.loadResources();
		gameState.shuffleTeams();
		System.gc();
	}
}
