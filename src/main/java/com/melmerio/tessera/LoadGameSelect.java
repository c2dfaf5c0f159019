/*
 * Lists saved games in the local storage root whose names end in "tess" as a paged grid of
 * buttons, with Load, Cancel, Delete and next-page controls. Draw rescans the directory on every
 * call and lays the names out column by column. touchDownEvent maps a touch back to a list index
 * in that same order, so the two must keep the same row and column arithmetic. It returns the
 * chosen file name, "-" on cancel, or an empty string otherwise.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class LoadGameSelect {
	ArrayList<String> fileNames;
	
	int buttonWidth = Tessera.currentSettings.buttonWidth;
	int buttonHeight = Tessera.currentSettings.buttonHeight;
	
	
	/**
	 * Rows per column times columns. With height 480, button height 60, width 800 and button width
	 * 200, that is 360/90 = 4 rows times (600/230 + 1) = 3 columns, giving 12 per page.
	 */
	int pageCnt = (Gdx.graphics.getHeight()-buttonHeight*2)/(buttonHeight*3/2)*((Gdx.graphics.getWidth()-buttonWidth)/(buttonWidth+buttonHeight/2)+1);
	
	Texture bgTexture=Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "background.jpg");
	Texture bgButtonTexture=Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "messageBg.png");
	Texture bgSelectButtonTexture=Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "button.png");
	
	Button okButton = new Button(Tessera.textContentData.sLoad,
			Gdx.graphics.getWidth()-buttonWidth, 0,  buttonWidth, buttonHeight,
			Gdx.graphics.getWidth()-buttonWidth, -buttonHeight);
	
	Button cancelButton = new Button(Tessera.textContentData.sCancel,
			0,0,  buttonWidth, buttonHeight,
			0,-buttonHeight);
	Button deleteButton = new Button(Tessera.textContentData.sDelete,
			(Gdx.graphics.getWidth()-buttonWidth)/2, 0,  buttonWidth, buttonHeight,
			(Gdx.graphics.getWidth()-buttonWidth)/2,-buttonHeight);
	Button pageButton = new Button(">",
			(Gdx.graphics.getWidth()*3-buttonWidth)/4-buttonHeight/2, 0,  buttonHeight, buttonHeight,
			(Gdx.graphics.getWidth()*3-buttonWidth)/4-buttonHeight/2, -buttonHeight);
	
	int selected = -1;
	int page = 0;
	
	
	public void Draw(SpriteBatch batch)
	{
		fileNames = new ArrayList<String>();
		
		// Because the list is rebuilt each frame, a deleted file disappears on the next Draw and
		// indices follow the latest scan.
		FileHandle[] files = Gdx.files.local("").list("tess");
		int i=0;
		for (FileHandle file : files)				
			fileNames.add(file.name());
		
		String name;
		int maxNameLength = 12;
		
		batch.setColor(1f, 1f, 1f, 1f);
		batch.draw(bgTexture,0,0);
		int y = Gdx.graphics.getHeight()-buttonHeight;
		int x = 0;
			
		for (String fileName:fileNames)
		{
			// Entries on other pages are skipped without moving the draw position, so every page
			// starts at the top-left slot.
			if (i/pageCnt!=page) {i++; continue;}
			// Drops the last five characters, which for a name ending in ".tess" removes the
			// extension.
			name = fileName.substring(0, fileName.length()-5);
		
			// Longer names become 9 characters plus "...", which is exactly 12 characters.
			if (name.length()>maxNameLength)
				name = name.substring(0, 9)+"...";
			
			if (i==selected)
				batch.draw(bgSelectButtonTexture,x,y, buttonWidth, buttonHeight);
			else
				batch.draw(bgButtonTexture,x,y, buttonWidth, buttonHeight);				
			Tessera.font.draw(batch, name, (int)(x+(buttonWidth-Tessera.font.getBounds(name).width)/2f), (int)(y+(buttonHeight+Tessera.font.getBounds(name).height)/2f));
		
			y-=buttonHeight*3/2;
			// With the sizes above, rows land at 420, 330, 240 and 150; the next step to 60 falls
			// at or below 120 and starts a new column.
			if (y<=buttonHeight*2)
			{
				y=Gdx.graphics.getHeight()-buttonHeight;
				x+=buttonWidth+buttonHeight/2;
			}
			i++;
		}
		
		okButton.Draw(batch);
		cancelButton.Draw(batch);
		deleteButton.Draw(batch);
		pageButton.SetActive(fileNames.size()>pageCnt || page>0);
		pageButton.Draw(batch);
	}
	
	public String touchDownEvent(int x,int y,int pointer,int button)
	{
		int touchX = x/(buttonWidth+buttonHeight/2);
		// Counts rows from the top in steps of 1.5 button heights, matching the order in which
		// Draw fills each column.
		int touchY = (-y+Gdx.graphics.getHeight())/(buttonHeight*3/2);
		
		if (x>=0 && y>=buttonHeight*2)		
			if ((touchX>=0 && touchX<=(Gdx.graphics.getWidth()-buttonWidth)/(buttonWidth+buttonHeight/2)) &&
				(touchY>=0 && touchY<(Gdx.graphics.getHeight()-buttonHeight*2)/(buttonHeight*3/2)))
				selected =page*pageCnt+touchX*((Gdx.graphics.getHeight()-buttonHeight*2)/(buttonHeight*3/2))+touchY;
	
		if (okButton.touchDownEvent(x,y,pointer,button))
		{
			if (selected!=-1 && selected<fileNames.size())			
				return fileNames.get(selected);						
		}
		
		if (cancelButton.touchDownEvent(x,y,pointer,button))
			return "-";			

		if (deleteButton.touchDownEvent(x,y,pointer,button))
		{
			if (selected>-1 && selected<fileNames.size())
			{
				FileHandle file = Gdx.files.local(fileNames.get(selected));
				file.delete();
			}
		}
		
		if (pageButton.touchDownEvent(x,y,pointer,button))
		{
			// Advances only if files remain past the next page start, otherwise wraps to page 0.
			// With 12 per page and 20 files: page 0 → 12 < 20 → page 1; page 1 → 24 < 20 fails →
			// page 0.
			page = (page+1)*pageCnt<fileNames.size() ? page+1 : 0;
			selected = -1;
		}
		
		return "";				
	}
}
