/*
 * Fabric data-generation entry point. It creates one pack and adds no providers to it, so this
 * hook generates no resources itself.
 */
package de.mivonex.opbreak.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

@Environment(EnvType.CLIENT)
public class OPDataGenerator implements DataGeneratorEntrypoint {
	@SuppressWarnings("UnstableApiUsage")
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		fabricDataGenerator.createPack();
	}
}
