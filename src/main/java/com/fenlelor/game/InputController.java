package com.fenlelor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/**
 * Keyboard input manager.
 * 
 * The default keybinds are J,K,L for cyan, magenta and yellow respectively, W,A,S,D for movement.
 * To use the arrow keys for movement, call InputController.setMovementKeys(false). To use
 * A,S,D for the colors, call InputController.setColorKeys(false).
 * 
 */
public class InputController {
	
	// Set the keycodes appropriately
	
	// "J, K, L" for color change; "W,A,S,D" for movement
	// both of these controls can be set to true or false by either 
	// other classes (such as SettingsScreen.java) or within this class, there is
	// two public functions that will set these booleans.
	private static boolean useJKL = true;
	private static int cyanKey = Keys.J;
	private static int magentaKey = Keys.K;
	private static int yellowKey = Keys.L;

	private static boolean useWASD = true;
	private static int upKey = Keys.W;
	private static int leftKey = Keys.A;
	private static int downKey = Keys.S;
	private static int rightKey = Keys.D;
    
    /**
     * True while the color keys are J,K,L; false means A,S,D.
     */
    public static boolean isUsingJKL() {
        return useJKL;
    }

    public static boolean isUsingWASD() {
        return useWASD;
    }

    /**
     * Only the three color keys change here. Movement keys are left as they are.
     */
    public static void setColorKeys(boolean jkl) {
        useJKL = jkl;
        cyanKey = jkl ? Keys.J : Keys.A;
	    magentaKey = jkl ? Keys.K : Keys.S;
	    yellowKey = jkl ? Keys.L : Keys.D;
    }

    public static void setMovementKeys(boolean wasd) {
        useWASD = wasd;

	    upKey = wasd ? Keys.W : Keys.UP;
	    leftKey = wasd ? Keys.A : Keys.LEFT;
	    downKey = wasd ? Keys.S : Keys.DOWN;
	    rightKey = wasd ? Keys.D : Keys.RIGHT;
    }

    public static void setPlayerHasPaint(boolean paint) {
    	playerHasPaint = paint;
    }

    /**
     * Exposes the value that cooldown is reset to after each accepted color choice.
     */
    public static int getMaxCooldown() {
    	return COOLDOWN;
    }
	
    /** How many cycles to disable the input buffer */
    private static final int COOLDOWN = 15;
    
    /** The key code of the last color pressed */
    private static int lastColorPressed = Keys.R;
    
    /** How long until we can pick up a key again */
    protected static int cooldown;

    /** Only will get paint-related inputs if this is true */
    private static boolean playerHasPaint;
    
    /** Whether the cyan key was pressed call the cyan color */
	protected static boolean cyanPressed;
	/** WHether the magenta key was pressed */
	protected static boolean magentaPressed;
	/** Whether the yellow key was pressed */
	protected static boolean yellowPressed;
	/** Whether the key of the last chosen color was pressed again */
	protected static boolean fullColorPressed;
	/** Whether we are entering painting mode  */
	public static boolean paintingModePressed;
	/** Whether we clicked another key for yellow paint  */
	protected static boolean yellowPaintPressed;
	/** Whether we clicked another key for cyan paint  */
	protected static boolean cyanPaintPressed;
	/** Whether we clicked another key for magenta paint  */
	protected static boolean magentaPaintPressed;
	/** Whether the reset key was pressed */
	protected static boolean resetPressed;
	
	/** How much did we move horizontally? */
	private static int horizontalMovement;

	/** How much did we move vertically? */
	private static int verticalMovement;
	
	/** Whether the minimap was actively shown */
	private static boolean showMinimap;
	/** Whether the game was actively accepting input */
	private static boolean enabled;
	
	/**
	 * Hidden while disabled even if TAB is held. didReset and the movement getters are not gated
	 * by enabled.
	 */
	public static boolean isMinimapShown() {
		return enabled && showMinimap;
	}
	
	/** Gets if user requested a reset */
	public static boolean didReset() {
		return resetPressed;
	}
	
	/** Gets if the player clicked the key to go to cyan color mode */
	public static boolean didSwitchToCyan() {
		// Like the other color and paint getters, this reports false while disabled, whatever the
		// flag holds.
		return enabled && cyanPressed;
	}
	
	/** Gets if the player clicked the key to go to magenta color mode */
	public static boolean didSwitchToMagenta() {
		return enabled && magentaPressed;
	}
	
	/** Gets if the player clicked the key to go to yellow color mode */
	public static boolean didSwitchToYellow() {
		return enabled && yellowPressed;
	}
	
	/** Gets if the player clicked the key to go to white color mode */
	public static boolean didSwitchToFullColor() {
		return enabled && fullColorPressed;
	}
	
	/** Gets if the player clicked the key to want to paint in cyan */
	public static boolean didPaintCyan() {
		return enabled && cyanPaintPressed;
	}
	
	/** Gets if the player clicked the key to want to paint in magenta */
	public static boolean didPaintMagenta() {
		return enabled && magentaPaintPressed;
	}
	
	/** Gets if the player clicked the key to want to paint in yellow */
	public static boolean didPaintYellow() {
		return enabled && yellowPaintPressed;
	}
	
	/**
	 * Returns the amount of sideways movement. 
	 * 
	 * -1 = left, 1 = right, 0 = still
	 *
	 * @return the amount of sideways movement.
	 */
	public static int getHorizontalMovement() {
		return horizontalMovement;
	}

	/**
	 * Returns the amount of vertical movement. 
	 * 
	 * -1 = down, 1 = up, 0 = still
	 *
	 * @return the amount of vertical movement.
	 */
	public static int getVerticalMovement() {
		return verticalMovement;
	}

	/**
	 * Reset internal variables so the game can start over again
	 */
	public static void clear(){
		// Unlike softClear, this also forgets the last color and the paint ability. The next press
		// of any color then counts as a fresh choice.
		resetPressed = false;
		cyanPressed = false;
		magentaPressed = false;
		yellowPressed = false;
		fullColorPressed = false;
		
		cyanPaintPressed = false;
		magentaPaintPressed = false;
		yellowPaintPressed = false;
		paintingModePressed = false;
		lastColorPressed = Keys.R;
		playerHasPaint = false;
	}
	
	/**
	 * Resets the pressed-key flags. Does not reset the last
	 * color pressed or whether the player has paint
	 */
	public static void softClear() {
		resetPressed = false;
		cyanPressed = false;
		magentaPressed = false;
		yellowPressed = false;
		fullColorPressed = false;
		
		cyanPaintPressed = false;
		magentaPaintPressed = false;
		yellowPaintPressed = false;
		paintingModePressed = false;
	}
	
	/**
	 * Reads the keyboard and processes input for movement and color change.
	 */
	public static void readKeyboard() {

		// Check to see if a reset is desired.
		resetPressed = Gdx.input.isKeyJustPressed(Keys.R);
		// Counts down on every call, including while disabled. Only an accepted color or paint
		// choice sets it back to COOLDOWN.
		cooldown--;

		// Checks to see if we want to paint a color
		if (playerHasPaint && (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) ||
			Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT))) 
		{
			// Painting mode lasts only while a shift key is held and the player has paint.
			paintingModePressed = true;
		}
		else {
			paintingModePressed = false;
		}

		// Color input is only read once the cooldown has run out
		if (cooldown <= 0) {
			if (paintingModePressed)
			{
				cyanPaintPressed = Gdx.input.isKeyJustPressed(cyanKey);
				magentaPaintPressed = Gdx.input.isKeyJustPressed(magentaKey);
				yellowPaintPressed = Gdx.input.isKeyJustPressed(yellowKey);
				// A chosen paint color ends painting mode for this call. It comes back on the next
				// call if shift is still held.
				paintingModePressed = !cyanPaintPressed && !magentaPaintPressed && !yellowPaintPressed; // Set to true ONLY if a color isnt pressed
			
				// a paint color was chosen, so reset cooldown
				if (!paintingModePressed && enabled) {
					cooldown = COOLDOWN;
				}
			}
			// flip cyan, magenta and yellow booleans
			else {
				// only set to true if the key was hit and was false beforehand
				cyanPressed =  (Gdx.input.isKeyJustPressed(cyanKey) ^ cyanPressed) && !cyanPressed;
				magentaPressed = (Gdx.input.isKeyJustPressed(magentaKey) ^ magentaPressed) && !magentaPressed;
				yellowPressed = (Gdx.input.isKeyJustPressed(yellowKey) ^ yellowPressed) && !yellowPressed;
				// lastColorPressed starts as Keys.R, which is never a color key. So the first
				// color press after clear() can never count as full color.
				fullColorPressed = 
					(cyanPressed && (lastColorPressed == cyanKey)) || 
					(magentaPressed && (lastColorPressed == magentaKey)) || 
					(yellowPressed && (lastColorPressed == yellowKey));
				
				// While disabled, the flags are still computed, but the cooldown and the last
				// color stay unchanged.
				if (enabled) {
					if (cyanPressed || magentaPressed || yellowPressed || fullColorPressed) {
						cooldown = COOLDOWN;
					}
					
					if (cyanPressed) {
						lastColorPressed = cyanKey;
					}
					
					if (magentaPressed) {
						lastColorPressed = magentaKey;
					}
					
					if (yellowPressed) {
						lastColorPressed = yellowKey;
					}
					
					// Full color replaces the single color. Resetting the last color to R means a
					// third press of the same key picks that single color again.
					if (fullColorPressed) {
						lastColorPressed = Keys.R;
						cyanPressed = false;
						magentaPressed = false;
						yellowPressed = false;
					}
				}
					
			}
		}

		// When both keys are held, right wins over left and up wins over down.
		if(Gdx.input.isKeyPressed(rightKey)) {
			horizontalMovement = +1;
		} else if(Gdx.input.isKeyPressed(leftKey)) {
			horizontalMovement = -1;
		} else {
			horizontalMovement = 0;
		}

		if(Gdx.input.isKeyPressed(upKey)) {
			verticalMovement = +1;
		} else if(Gdx.input.isKeyPressed(downKey)) {
			verticalMovement = -1;
		} else {
			verticalMovement = 0;
		}
		
		showMinimap = Gdx.input.isKeyPressed(Keys.TAB);

	}
	
	/**
	 * Disables this input controller from accepting any key presses
	 */
	public static void disable() {
		enabled = false;
	}
	
	/**
	 * Enables this input controller to accept user input
	 */
	public static void enable() {
		enabled = true;
	}
	
}
