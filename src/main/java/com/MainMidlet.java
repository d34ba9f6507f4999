/*
 * MIDlet entry point that shows a splash canvas on first start and, once createScreen runs, uses
 * one shared GameScreen as the display and runs it on its own thread. Later startApp calls and
 * pauseApp forward to the screen's showNotify and hideNotify.
 */
package com;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SplashCanvas;

public class MainMidlet extends MIDlet
{
	public static MainMidlet instance = null;
	public static GameScreen gameCanvas = null;
    public static int startCount = 0;

    public MainMidlet()
    {
        super();
    }

    public final void startApp()
    {
        // startCount tells the first launch, which starts the splash thread, from resumes after a
        // pause.
        if (startCount == 0)
        {
            new SplashCanvas(this).startThread();
            startCount++;
        }
        else
        {
            resumeGame();
        }
    }

    public final void pauseApp()
    {
        if (gameCanvas != null)
            gameCanvas.hideNotify();
    }

    public final void destroyApp(boolean unconditional)
    {
    }

    public static final void quitApp()
    {
        MainMidlet.instance.notifyDestroyed();
        MainMidlet.instance = null;
    }

    public void createScreen()
    {
        MainMidlet.instance = this;

        // The screen is made only once; repeat calls only update instance.
        if (MainMidlet.gameCanvas == null)
        {
            MainMidlet.gameCanvas = new GameScreen(this);

            Display.getDisplay(this).setCurrent(MainMidlet.gameCanvas);

            new Thread(MainMidlet.gameCanvas).start();
        }
    };

    public void resumeGame()
    {
        if (gameCanvas != null)
            gameCanvas.showNotify();
    }

    public void initApp()
    {
        this.createScreen();
    }

    public void resumeApp()
    {
        this.resumeGame();
    }
}
