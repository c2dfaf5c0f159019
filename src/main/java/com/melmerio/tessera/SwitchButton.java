/*
 * A button that cycles through a list of labels. A press on its right half moves to the next label
 * and a press on its left half moves back, wrapping at both ends. Draw adds "<" and ">" markers at
 * the edges. The index is kept in state and the shown label in the inherited text field.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class SwitchButton extends Button {

	/**
	 * The list needs at least one entry, because both constructors use index 0 as the first label.
	 */
	ArrayList<String> texts;
	public int state = 0;

	public SwitchButton(ArrayList<String> itexts, int ix, int iy, int iw, int ih) {
		super(itexts.get(0), ix, iy, iw, ih);
		texts = itexts;
	}

	public SwitchButton(ArrayList<String> itexts, int ix, int iy, int iw, int ih, int sx, int sy) {
		super(itexts.get(0), ix, iy, iw, ih, sx, sy);
		texts = itexts;
	}

	@Override
	public void Draw(SpriteBatch batch) {
		super.Draw(batch);
		if (Tessera.currentSettings.textureSetPath.equals("classic/")) {
			Tessera.font.setColor(0.9F, 0.75F, 0.45F, 1.0F);
			// The y value centres the glyph vertically: for a 40-pixel button and a 20-pixel glyph
			// it is 30 above currentY.
			Tessera.font.draw(batch, "<", currentX + 5, currentY + (height + Tessera.font.getBounds("<").height) / 2);
			Tessera.font.draw(batch, ">", currentX + width - 5 - Tessera.font.getBounds(">").width,
					currentY + (height + Tessera.font.getBounds(">").height) / 2);

			// The same arrows are drawn again one pixel left and up in a dark colour. The shared
			// font is then reset to white so later text is not tinted.
			Tessera.font.setColor(0.3F, 0.05F, 0.0F, 1.0F);
			Tessera.font.draw(batch, "<", currentX + 5 - 1, currentY + 1 + (height + Tessera.font.getBounds("<").height) / 2);
			Tessera.font.draw(batch, ">", currentX + width - 5 - 1 - Tessera.font.getBounds(">").width, currentY + 1 + (height + Tessera.font.getBounds(">").height) / 2);

			Tessera.font.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		} else {
			Tessera.font.draw(batch, "<", currentX + 5, currentY + (height + Tessera.font.getBounds("<").height) / 2);
			Tessera.font.draw(batch, ">", currentX + width - 5 - Tessera.font.getBounds(">").width,
					currentY + (height + Tessera.font.getBounds(">").height) / 2);
		}
	}

	/**
	 * newState must be a valid index into texts, because get is called on it with no range check.
	 */
	public void SetState(int newState) {
		state = newState;
		text = texts.get(state);
	}

	@Override
	public boolean touchDownEvent(int ix, int iy, int pointer, int button) {
		if (super.touchDownEvent(ix, iy, pointer, button)) {
			// With three labels, a right-half press at state 2 gives 3, which wraps to 0. A
			// left-half press at state 0 gives -1, which wraps to 2.
			if (ix > currentX + width / 2) {
				state++;
				if (state >= texts.size()) {
					state = 0;
				}
			} else {
				state--;
				if (state < 0) {
					state = texts.size() - 1;
				}
			}
			text = texts.get(state);
			return true;
		}
		return false;
	}

}
