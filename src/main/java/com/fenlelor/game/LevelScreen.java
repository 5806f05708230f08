/*
 * Builds a paged level picker. init makes one button per entry in the saved unlock list, fifteen
 * to a page (five columns by three rows), and places the pages side by side in a horizontal group
 * inside a scroll pane. It adds Prev/Next buttons when there is more than one page. show re-reads
 * the unlock list each time the screen appears, so newly unlocked levels become clickable.
 * Clicking a level button asks the listener to switch to the game screen with that button's index.
 */
package com.fenlelor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

/**
 * Shows the levels the player can choose from. 
 * 
 */
public class LevelScreen extends AbstractScreen {

	private static final int COLUMNS = 5;
	private static final int ROWS = 3;
	private final HorizontalGroup scrollTable = new HorizontalGroup();
	
	@Override
	public void show() {
		takeControl();

	    // Buttons are visited page by page in the order init added them, so counter matches the
	    // level index; the bound keeps it off the invisible filler buttons, which come after every
	    // real button.
	    int counter = 0;
	    boolean[] levelsUnlocked = SavedGameParser.getLevelsUnlocked();
	    for(Actor page : scrollTable.getChildren()) {
	      if(page instanceof Table){
	        for(Actor b: ((Table)page).getChildren()) {
	          if (b instanceof TextButton && counter < levelsUnlocked.length) {
	            ((TextButton)b).setDisabled(!levelsUnlocked[counter]);
	            counter++;
	          }
	        }
	      }
	    }

	  }
	
	@Override
	public void init() {
		boolean[] levelsUnlocked = SavedGameParser.getLevelsUnlocked();
		int numLevels = levelsUnlocked.length;

		// pages are switched only with the Prev/Next buttons, so the pane's own listeners are removed
		ScrollPane scroll = new ScrollPane(scrollTable, skin);
		scroll.setScrollBarTouch(false);
		scroll.setScrollbarsVisible(false);
		scroll.setClamp(true);
		scroll.setFadeScrollBars(true);
		scroll.setFlickScroll(false);
		scroll.clearListeners();

		Table page = new Table();
		page.setWidth(Gdx.graphics.getWidth());
		page.pad(0,75,0,75);

		// justAdded records whether the last level exactly filled a page, so no extra page is
		// added after the loop; with 15 levels rowCounter reaches 4 at i = 14, closing the only
		// page.
		int rowCounter = 1;
		boolean justAdded = false;
	    for (int i = 0; i < numLevels; i++) {
	      justAdded = false;
	      TextButton button = new TextButton(Integer.toString(i), skin, "level");
	      // The loop index is copied to a final local so each listener captures its own button's
	      // index.
	      final int levelIndex = i;
	      button.addListener(new ChangeListener() {
	        public void changed (ChangeEvent event, Actor actor) {
	          listener.switchToScreen(GDXRoot.ScreenType.LEVELS, GDXRoot.ScreenType.GAME, levelIndex);
	        }
	      });
	      if (levelsUnlocked[i]) {
	        button.setDisabled(false);
	      } else {
	        button.setDisabled(true);
	      }
	      page.add(button).pad(20.0f);
	      if((i + 1) % (COLUMNS) == 0){
	        page.row();
	        rowCounter++;
	      }
	      // rowCounter starts at 1, so the page is full once it passes ROWS
	      if((rowCounter)%(ROWS + 1) == 0){
	        scrollTable.addActor(page);
	        scrollTable.expand().fill();
	        rowCounter = 1;
	        page = new Table();
			page.setWidth(Gdx.graphics.getWidth());
			page.pad(0,75,0,75);
			justAdded = true;
	      }
	    }
	    if(!justAdded){
	    	// Pads an unfinished last page with invisible buttons so it keeps the full grid width.
	    	// For 17 levels numLast is 2, the loop runs i from 2 to 14 adding 13 fillers, and rows
	    	// break at i 4, 9 and 14, continuing the grid from column 2. With zero levels an empty
	    	// page is still added.
	    	int numLast = numLevels % (COLUMNS*ROWS);
	    	if(numLast != 0){//dont add space filler if no levels need it
			    for(int i = numLevels % (COLUMNS); i < (COLUMNS*ROWS) - numLast + (numLevels % (COLUMNS)); i++){
			    	TextButton button = new TextButton(Integer.toString(-1), skin, "level");
			    	page.add(button).pad(20.0f);
			    	if((i + 1 ) % (COLUMNS) == 0){
				        page.row();
				    }
				    button.setVisible(false);//so theyre invisible dont care
			    }
	    	}
		    scrollTable.addActor(page);
	        scrollTable.expand().fill();
	    }

	    // Scroll table
	    table.add(scroll).colspan(COLUMNS).expand().fill().pad(0,100,0,100);
	    // Prev starts disabled because the pane opens on the first page.
	    if(scrollTable.getChildren().size > 1){
	      table.row().pad(10.0f);
	      final TextButton prevPage = new TextButton("Prev", skin, "cyan");
	      prevPage.setDisabled(true);
	      final TextButton nextPage = new TextButton("Next", skin, "cyan");
	      prevPage.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The current page is the first whose midpoint lies past scrollX. With 800-wide
				// pages and scrollX 800, page 0's midpoint 400 is passed and page 1's 1200 is not,
				// so currentPage is 1, the pane scrolls to 0 and Prev is disabled.
				float scrollX = scroll.getScrollX();//practically unit = screenwidth
				Array<Actor> pages = scrollTable.getChildren();
				float pageX = 0;
				float pageWidth = 0;
				int currentPage = -1;
				if(pages.size > 0){
					for (Actor pageActor : pages) {
						currentPage++;
						pageX = pageActor.getX();
						pageWidth = pageActor.getWidth();
						if (scrollX < pageX + pageWidth * 0.5) {//sort of cheap way of looking for round but meh
							break;
						}
					}
					if(currentPage != 0){
						scroll.scrollTo((currentPage - 1)*pageWidth, 0, pageWidth,
						scroll.getHeight(), true, true);
						nextPage.setDisabled(false);
					}
					if(currentPage - 1 == 0){
						prevPage.setDisabled(true);
					}
				}
			}
	      });
	      nextPage.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float scrollX = scroll.getScrollX();//practically unit = screenwidth
				Array<Actor> pages = scrollTable.getChildren();
				float pageX = 0;
				float pageWidth = 0;
				int currentPage = -1;
				if(pages.size > 0){
					for (Actor pageActor : pages) {
						currentPage++;
						pageX = pageActor.getX();
						pageWidth = pageActor.getWidth();
						if (scrollX < pageX + pageWidth * 0.5) {//sort of cheap way of looking for round but meh
							break;
						}
					}
					// Mirrors Prev: scrolls one page right unless already on the last page, and
					// disables Next once the target is the last page.
					if(currentPage != pages.size - 1){
						scroll.scrollTo((currentPage + 1) * pageWidth, 0, pageWidth,
						scroll.getHeight(), true, true);
						prevPage.setDisabled(false);
					}
					if(currentPage + 1 == pages.size - 1){
						nextPage.setDisabled(true);
					}
					
				}
			}
	      });
	      HorizontalGroup arrows = new HorizontalGroup();
	      arrows.addActor(prevPage);
	      arrows.addActor(nextPage);
	      table.add(arrows).colspan(COLUMNS);
	    }
	    table.row().pad(30.0f);
	    TextButton back = new TextButton("Back", skin, "cyan");
	    back.addListener(new ChangeListener() {
	        public void changed (ChangeEvent event, Actor actor) {
	          listener.switchToScreen(GDXRoot.ScreenType.LEVELS, GDXRoot.ScreenType.MENU, 0);
	        }
	      });
	    table.add(back).colspan(COLUMNS); // spans the entire row
	    table.setBackground(skin.getDrawable("background"));
	}

}
