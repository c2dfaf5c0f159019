/*
 * Gives an AssetManager a Skin loader that drops whatever parameter the caller passes and builds
 * its own from the skin file: the atlas beside it with the same base name, plus the font passed to
 * the constructor. The manager calls getDependencies first, which queues that atlas, and later
 * calls loadSync, which builds the skin from the atlas and the resources map. Both calls must
 * therefore derive the same path.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

// Loads a Skin that holds the font generated at start under the name "segoe" before its json is read
public class GeneratedFontSkinLoader extends SkinLoader {

  ObjectMap<String, Object> resources = new ObjectMap<String, Object>();

  public GeneratedFontSkinLoader(FileHandleResolver resolver, BitmapFont iFont) {
    super(resolver);
    resources.put("segoe", iFont);
  }

  SkinParameter FontParameter(FileHandle file) {
    // For ui/skin.json, pathWithoutExtension gives ui/skin, so the atlas is ui/skin.atlas.
    return new SkinParameter(file.pathWithoutExtension() + ".atlas", resources);
  }

  @Override
  public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkinParameter parameter) {
    return super.getDependencies(fileName, file, FontParameter(file));
  }

  @Override
  public Skin loadSync(AssetManager manager, String fileName, FileHandle file, SkinParameter parameter) {
    return super.loadSync(manager, fileName, file, FontParameter(file));
  }
}
