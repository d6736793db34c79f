/*
 * Hands ModMenu the DefaultScreen constructor as its config screen factory, so ModMenu builds that
 * screen, passing in its parent screen, whenever it asks for this mod's config.
 */
package de.mivonex.opbreak.client.util.ModMenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import de.mivonex.opbreak.client.screens.DefaultScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(value= EnvType.CLIENT)
public class ModMenuApiImpl implements ModMenuApi {

	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return DefaultScreen::new;
	}

}
