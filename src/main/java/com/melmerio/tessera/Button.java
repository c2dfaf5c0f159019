/*
 * A textured, labelled button that slides between a start position and its target while fading,
 * with animationCycle serving as both the interpolation factor and the alpha. Show and Hide only
 * set the animation up; the position moves one step per Draw call, and touchDownEvent hit-tests
 * the current, possibly mid-slide, position.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Button {

	/**
	 * Loaded when the object is built, so the asset manager must already hold this texture for the
	 * current texture set.
	 */
	Texture buttonTexture = Tessera.assetManager.get("data/"+Tessera.currentSettings.textureSetPath+"button.png");
	BitmapFont fnt = new BitmapFont();
	
	String text;
	int x, y, width, height;
	public boolean active;
	int currentX, currentY, startX, startY;
	float animationV, animationCycle;
	boolean animation;
	
	public Button(String capt, int ix, int iy, int iw, int ih) {
		text = capt;
		x = ix;
		y = iy;
		width = iw;
		height = ih;
		active=true;
		currentX=x;
		currentY=y;
		startX=x;
		startY=y;
		animationV=0.1f;
		animationCycle=1.0f;
		animation = false;
	}

	/**
	 * Begins at the start position with animationCycle 0, so the first Draw calls slide and fade
	 * it in.
	 */
	public Button(String capt, int ix, int iy, int iw, int ih,int startPosX, int startPosY) {
		this(capt, ix, iy, iw, ih);
		startX=startPosX;
		startY=startPosY;
		currentX=startX;
		currentY=startY;
		animationCycle=0.0f;
		animation=true;
	}

	public void Show(){
		Show(true);
	}

	public void Show(boolean animated){
		if(animated) {
			animationV=0.1f;
			animationCycle=0.0f;
			animation = true;
		}else{
			animationCycle=1.0f;
			animation = true;
		}
		active=true;
	}

	public void Hide(){
		Hide(true);
	}
	
	/**
	 * Counts animationCycle down from 1 so the button fades and slides back toward its start
	 * position; it stops taking touches at once.
	 */
	public void Hide(boolean animated){
		if(animated){
			animationV=-0.1f;
			animationCycle=1.0f;
			animation = true;
		}else{
			animationCycle=0.0f;
			animation = true;
		}
		active=false;
	}

	/**
	 * Example: sliding from start y -60 to y 0, after five animated frames of 0.1 animationCycle
	 * is 0.5 and currentY is 0*0.5 + -60*0.5 = -30.
	 */
	public void Draw(SpriteBatch batch){
		if (animation) {
			animationCycle+=animationV;
			if (animationCycle>=1.0f || animationCycle<=0.0f) {
				animation = false;
			}
			if (!Tessera.currentSettings.isAnimation) {
				animationCycle=1.0f;
				animation = false;
			}
			currentX=(int)(x*animationCycle + startX*(1-animationCycle));
			currentY=(int)(y*animationCycle + startY*(1-animationCycle));
		}
		if (active){
			batch.setColor(	1.0f, 1.0f, 1.0f, animationCycle);
			Tessera.font.setColor(1.0f, 1.0f, 1.0f, animationCycle);
		}else{
			Tessera.font.setColor(1.0f, 1.0f, 1.0f, animationCycle*0.5f);
			batch.setColor(	1.0f, 1.0f, 1.0f, animationCycle*0.5f);
		}
		batch.draw(buttonTexture, currentX, currentY, width, height);
		// The classic set draws the label twice, dark and then light one pixel left and up, for a
		// shadowed look; adding half the text height centres it because the font draws downward
		// from the given y.
		if (Tessera.currentSettings.textureSetPath.equals("classic/")) {
			Tessera.font.setColor(0.2f, 0.04f, 0f, 1.0f);
			Tessera.font.draw(batch, text, 
							(int)(currentX+(width-Tessera.font.getBounds(text).width)/2), 
							(int)(currentY+(height+ Tessera.font.getBounds(text).height)/2));
			Tessera.font.setColor(0.99f, 0.9f, 0.75f, 1.0f);
			Tessera.font.draw(batch, text, 
							(int)(currentX+(width-Tessera.font.getBounds(text).width)/2-1), 
							(int)(currentY+(height+ Tessera.font.getBounds(text).height)/2+1));
			Tessera.font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		} else {
			Tessera.font.draw(batch, text, 
							(int)(currentX+(width-Tessera.font.getBounds(text).width)/2), 
							(int)(currentY+(height+ Tessera.font.getBounds(text).height)/2));
		}
		batch.setColor(	1.0f, 1.0f, 1.0f, 1.0f);
		Tessera.font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public void SetActive(boolean newActive){
		active = newActive;
	}

	public boolean touchDownEvent(int touchX, int touchY,int pointer,int button){
		// Bounds are inclusive and follow currentX/currentY, so a sliding button is hit where it
		// is drawn.
		if (active) {
			if (touchX>=currentX && touchX<=currentX+width &&
					touchY>=currentY && touchY<=currentY+height){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
}
