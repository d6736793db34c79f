/*
 * Defines the settings tree that the MoulConfig editor shows and that Gson stores. A root Config
 * holds one field per top-level category. Each category is a static nested class whose annotated
 * fields become options, subcategories (@Category) or collapsible groups (@Accordion). Plain
 * values and Property-wrapped enums hold the settings. Transient Runnable fields act as buttons or
 * carry the mod's own editor annotations, and Gson's default modifier rules skip them. Button
 * lambdas write through to static helpers such as ConfigManager, StatsConfig, WidgetConfig and the
 * widget classes, then play UISounds.click().
 */
package de.mivonex.opbreak.client.config.gui;

import com.google.gson.annotations.Expose;

import de.mivonex.opbreak.client.config.StatsConfig;
import de.mivonex.opbreak.client.config.annotations.ConfigArmorPartList;
import de.mivonex.opbreak.client.config.annotations.ConfigChangelog;
import de.mivonex.opbreak.client.config.annotations.ConfigHandTransformer;
import de.mivonex.opbreak.client.config.annotations.ConfigInventorySelect;
import de.mivonex.opbreak.client.config.annotations.ConfigItemAnimations;
import de.mivonex.opbreak.client.config.annotations.ConfigItemGrid;
import de.mivonex.opbreak.client.config.annotations.ConfigItemStats;
import de.mivonex.opbreak.client.config.annotations.ConfigVersionDisplay;
import de.mivonex.opbreak.client.screens.DefaultScreen;
import de.mivonex.opbreak.client.util.UISounds;
import de.mivonex.opbreak.client.widget.ArmorWidget;
import de.mivonex.opbreak.client.widget.InventoryWidget;
import de.mivonex.opbreak.client.widget.ToolWidget;
import de.mivonex.opbreak.client.widget.WidgetEditor;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.Social;
import io.github.notenoughupdates.moulconfig.annotations.Accordion;
import io.github.notenoughupdates.moulconfig.annotations.Category;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorButton;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorDropdown;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorKeybind;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorSlider;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorText;
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption;
import io.github.notenoughupdates.moulconfig.common.MyResourceLocation;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.observer.Property;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_310;

/**
 * Root of the settings tree. Each top-level category is a public field built eagerly by its
 * initializer, so a freshly constructed GuiConfig never holds a null category. The order of the
 * category fields here is the order they are declared to the editor.
 */
@Environment(EnvType.CLIENT)
public class GuiConfig extends Config {

	/**
	 * Returns a fixed title each call. The § pairs are Minecraft formatting codes that set colour
	 * and bold for the parts that follow them.
	 */
	public StructuredText getTitle() {
        return StructuredText.of("§b§lOPBREAK §7by §cSampleAuthor");
    }

    /**
     * Icon for the only entry getSocials returns. It resolves under the "opbreak" namespace at
     * textures/gui/discord.png, so that asset must exist at that path.
     */
    private final MyResourceLocation discordIcon = new MyResourceLocation("opbreak", "textures/gui/discord.png");

    /**
     * List.of builds an immutable one-element list, so callers cannot add entries to the result.
     * The invite link here is repeated in AboutCategory.discordLink, and the two must be changed
     * together.
     */
    public List<Social> getSocials() {
        return List.of(
                Social.forLink(StructuredText.of("Discord"), discordIcon,
                	"https://discord.gg/exampleinvite")
        );
    }

    /**
     * Only delegates to the static ConfigManager.save(). Nothing in this class tracks dirty state,
     * so every call goes through to the save.
     */
    public void saveNow() {
        ConfigManager.save();
    }

    // -------------------------------------------------------------------------------------------------------------- //
    // About category
	@Expose
	@Category(name = "opbreak.cfg.about", desc = "opbreak.cfg.about.d")
	public AboutCategory aboutCategory = new AboutCategory();

	// -------------------------------------------------------------------------------------------------------------- //
	@Environment(EnvType.CLIENT)
    public static class AboutCategory {

		@ConfigOption(name = "", desc = "")
		@ConfigVersionDisplay
		public transient Runnable currentVersion = () -> {};

		/**
		 * Only toggled by the boolean editor. A freshly constructed category starts with this
		 * true.
		 */
		@Expose
		@ConfigOption(name = "opbreak.opt.autoupdate", desc = "opbreak.opt.autoupdate.d")
		@ConfigEditorBoolean
		public boolean autoUpdate = true;

		@ConfigOption(name = "opbreak.opt.discord", desc = "opbreak.opt.discord.d")
		@ConfigEditorButton(buttonText = "Join")
		public transient Runnable discordLink = () -> {
			// The link call comes before the click sound. If the call throws, the sound is not
			// played.
			class_156.method_668().method_670("https://discord.gg/exampleinvite"); UISounds.click();
		};

		/**
		 * Stored as a Property so listeners can observe changes. AUTO is the starting value, and
		 * the dropdown offers the three LanguageStream constants.
		 */
		@Expose
		@ConfigOption(name = "opbreak.opt.language", desc = "opbreak.opt.language.d")
		@ConfigEditorDropdown
		public Property<LanguageStream> language = Property.of(LanguageStream.AUTO);

		/**
		 * toString returns the label rather than the constant name. Any display that renders the
		 * value as a string, such as a dropdown, therefore shows "Auto", "English" or "German".
		 * Renaming a constant changes the name() Gson uses for enums but not the label shown.
		 */
		@Environment(EnvType.CLIENT)
		public enum LanguageStream {
			/**
			 * Declaration order sets ordinal() and the order a dropdown lists the values in.
			 * Appending a constant keeps the existing ordinals stable.
			 */
			AUTO("Auto"), ENGLISH("English"), GERMAN("German");
			private final String label;
			LanguageStream(String label) { this.label = label; }
			@Override public String toString() { return this.label; }
		}

		@ConfigOption(name = "", desc = "")
		@ConfigChangelog
		public transient Runnable changelog = () -> {};

    }

    // -------------------------------------------------------------------------------------------------------------- //
    // Item management category
	@Expose
    @Category(name = "opbreak.cfg.itemmgmt", desc = "opbreak.cfg.itemmgmt.d")
    public ItemManagementCategory itemManagementCategory = new ItemManagementCategory();
    // -------------------------------------------------------------------------------------------------------------- //
	@Environment(EnvType.CLIENT)
    public static class ItemManagementCategory {

    	@Expose
		@ConfigOption(name = "", desc = "")
		@ConfigItemGrid
		public transient Runnable itemGrid = () -> {};

		@Expose
		@Category(name = "opbreak.cfg.additem", desc = "opbreak.cfg.additem.d")
		public AddItemCategory addItemCategory = new AddItemCategory();
		// ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
	    public static class AddItemCategory {

			/**
			 * Shares the field name itemGrid with the outer category, but it lives in a separate
			 * class, so the two never clash. Its option name is set while desc is empty.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.additem", desc = "")
			@ConfigInventorySelect
			public transient Runnable itemGrid = () -> {};

	    }

    }

	// -------------------------------------------------------------------------------------------------------------- //
	// Animations category
	@Expose
	@Category(name = "opbreak.cfg.animations", desc = "opbreak.cfg.animations.d")
	public AnimationsCategory animationsCategory = new AnimationsCategory();
	// -------------------------------------------------------------------------------------------------------------- //
	@Environment(EnvType.CLIENT)
	public static class AnimationsCategory {

		/**
		 * Starts false, unlike most toggles in this tree.
		 */
		@Expose
		@ConfigOption(name = "opbreak.opt.itemanimation", desc = "opbreak.opt.itemanimation.d")
		@ConfigEditorBoolean
		public boolean itemAnimation = false;

		/**
		 * Subcategory of animations. Its only content is the Runnable below, so nothing inside it
		 * is saved.
		 */
		@Expose
	    @Category(name = "opbreak.cfg.animmgmt", desc = "opbreak.cfg.animmgmt.d")
	    public ManagementCategory managementCategory = new ManagementCategory();
		// ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
	    public static class ManagementCategory {

	    	@Expose
			@ConfigOption(name = "", desc = "")
			@ConfigItemAnimations
			public transient Runnable itemAnimations = () -> {};

	    }

	}

	// -------------------------------------------------------------------------------------------------------------- //
	// Statistics category
	@Expose
	@Category(name = "opbreak.cfg.stats", desc = "opbreak.cfg.stats.d")
	public StatisticsCategory statisticsCategory = new StatisticsCategory();
	// -------------------------------------------------------------------------------------------------------------- //
	@Environment(EnvType.CLIENT)
	public static class StatisticsCategory {

		/**
		 * Starts true.
		 */
		@Expose
		@ConfigOption(name = "opbreak.opt.statstracking", desc = "opbreak.opt.statstracking.d")
		@ConfigEditorBoolean
		public boolean statsTracking = true;

		/**
		 * The §c prefix colours the button text red, a convention every reset button in this tree
		 * follows.
		 */
		@Expose
		@ConfigOption(name = "opbreak.opt.resetstats", desc = "opbreak.opt.resetstats.d")
		@ConfigEditorButton(buttonText = "§cReset")
		public transient Runnable resetStats = () -> {
			// The reset runs first, so the DefaultScreen built on the next line is constructed
			// only after StatsConfig.resetStats() has returned.
			StatsConfig.resetStats();
			// Passes a fresh DefaultScreen instance on every press. No screen is reused between
			// presses.
			class_310.method_1551().method_1507(new DefaultScreen());
			UISounds.click();
		};

		@Expose
		@Category(name = "opbreak.cfg.firstseen", desc = "opbreak.cfg.firstseen.d")
		public FirstSeenCategory firstSeenCategory = new FirstSeenCategory();
		// ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
	    public static class FirstSeenCategory {

	    	/**
	    	 * Nothing here is saved. The annotation alone decides what this page shows.
	    	 */
	    	@Expose
			@ConfigOption(name = "", desc = "")
			@ConfigItemStats
			public transient Runnable firstSeen = () -> {};

	    }

		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@Category(name = "opbreak.cfg.lastwarning", desc = "opbreak.cfg.lastwarning.d")
		public LastWarningCategory lastWarningCategory = new LastWarningCategory();
		// ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
	    public static class LastWarningCategory {

	    	/**
	    	 * Same shape as firstSeen. Only the field name lastWarning distinguishes it to code
	    	 * reading the annotation.
	    	 */
	    	@Expose
			@ConfigOption(name = "", desc = "")
			@ConfigItemStats
			public transient Runnable lastWarning = () -> {};

	    }

		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@Category(name = "opbreak.cfg.uses", desc = "opbreak.cfg.uses.d")
		public ItemUsesCategory itemUsesCategory = new ItemUsesCategory();
		// ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
		public static class ItemUsesCategory {

			@Expose
			@ConfigOption(name = "", desc = "")
			@ConfigItemStats
			public transient Runnable itemUses = () -> {};

		}

		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@Category(name = "opbreak.cfg.preventeduses", desc = "opbreak.cfg.preventeduses.d")
		public PreventedUsesCategory preventUsesCategory = new PreventedUsesCategory();
		// ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
		public static class PreventedUsesCategory {

			/**
			 * Hook for the subcategory held in the preventUsesCategory field. The field and class
			 * names differ, so code looking it up by field name must use preventUsesCategory.
			 */
			@Expose
			@ConfigOption(name = "", desc = "")
			@ConfigItemStats
			public transient Runnable preventedUses = () -> {};

		}

		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@Category(name = "opbreak.cfg.warnings", desc = "opbreak.cfg.warnings.d")
		public WarningsCategory warningsCategory = new WarningsCategory();
		// ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
	    public static class WarningsCategory {

	    	@Expose
			@ConfigOption(name = "", desc = "")
			@ConfigItemStats
			public transient Runnable warnings = () -> {};

	    }

		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@Category(name = "opbreak.cfg.broken", desc = "opbreak.cfg.broken.d")
		public BrokenCategory brokenCategory = new BrokenCategory();
		// ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
	    public static class BrokenCategory {

	    	@Expose
			@ConfigOption(name = "", desc = "")
			@ConfigItemStats
			public transient Runnable broken = () -> {};

	    }

		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@Category(name = "opbreak.cfg.drops", desc = "opbreak.cfg.drops.d")
		public DropsCategory dropsCategory = new DropsCategory();
		// ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
	    public static class DropsCategory {

	    	@Expose
			@ConfigOption(name = "", desc = "")
			@ConfigItemStats
			public transient Runnable drops = () -> {};

	    }

		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@Category(name = "opbreak.cfg.preventeddrops", desc = "opbreak.cfg.preventeddrops.d")
		public PreventedDropsCategory preventedDropsCategory = new PreventedDropsCategory();

		/**
		 * Last statistics subcategory. Its instance is held in preventedDropsCategory.
		 */
		@Environment(EnvType.CLIENT)
		public static class PreventedDropsCategory {

			@Expose
			@ConfigOption(name = "", desc = "")
			@ConfigItemStats
			public transient Runnable preventedDrops = () -> {};

		}

	}

	// -------------------------------------------------------------------------------------------------------------- //
	// Hand transformer category
	@Expose
	@Category(name = "opbreak.cfg.handtransformer", desc = "opbreak.cfg.handtransformer.d")
	public HandTransformerCategory handTransformerCategory = new HandTransformerCategory();
	// -------------------------------------------------------------------------------------------------------------- //
	@Environment(EnvType.CLIENT)
	public static class HandTransformerCategory {

		@ConfigOption(name = "", desc = "")
		@ConfigHandTransformer
		public transient Runnable handTransformer = () -> {};

	}

    // -------------------------------------------------------------------------------------------------------------- //
	// Inventory category (tooltips, container search, armor)
	@Expose
	@Category(name = "opbreak.cfg.inventory", desc = "opbreak.cfg.inventory.d")
	public InventoryCategory inventoryCategory = new InventoryCategory();
	// -------------------------------------------------------------------------------------------------------------- //
	@Environment(EnvType.CLIENT)
	public static class InventoryCategory {
	    // ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@Accordion
		@ConfigOption(name = "opbreak.opt.tooltip", desc = "")
		public SubTooltipCategory subTooltipCategory = new SubTooltipCategory();
		// ---------------------------------------------------------------------------------------------------------- //
	    // Only be used with sub tooltip category
		@Environment(EnvType.CLIENT)
	    public static class SubTooltipCategory {

			/**
			 * Starts false, and the tooltip accordion groups it with the intensity slider.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.bettertooltips", desc = "opbreak.opt.bettertooltips.d")
			@ConfigEditorBoolean
			public boolean betterTooltips = false;

			/**
			 * The editor keeps the value between 0 and 10 in whole steps of 1. The initial 5 sits
			 * in the middle of that range, and a value loaded from file is not clamped here.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.tooltipintensity", desc = "opbreak.opt.tooltipintensity.d")
			@ConfigEditorSlider(minValue = 0, maxValue = 10, minStep = 1)
			public int tooltipIntensity = 5;

	    }
	    // ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@Accordion
		@ConfigOption(name = "opbreak.opt.container", desc = "")
		public SubContainerCategory subContainerCategory = new SubContainerCategory();
		// ---------------------------------------------------------------------------------------------------------- //
	    // Only be used with sub container category
		@Environment(EnvType.CLIENT)
	    public static class SubContainerCategory {

			/**
			 * Starts true, and it sits in the container accordion with inventoryLock and the
			 * search bar position.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.containersearch", desc = "opbreak.opt.containersearch.d")
			@ConfigEditorBoolean
			public boolean containerSearch = true;

			/**
			 * Starts true.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.inventorylock", desc = "opbreak.opt.inventorylock.d")
			@ConfigEditorBoolean
			public boolean inventoryLock = true;

			/**
			 * A dropdown over SearchBarPositionStream, starting at AUTO. The Property wrapper lets
			 * other code subscribe to changes.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.buttonsposition", desc = "opbreak.opt.buttonsposition.d")
			@ConfigEditorDropdown
			public Property<SearchBarPositionStream> searchBarPosition = Property.of(SearchBarPositionStream.AUTO);

			/**
			 * Lists AUTO, TOP and BOTTOM in that ordinal order. toString yields "Auto", "Above
			 * GUI" or "Under GUI", so the displayed text differs from the constant names.
			 */
			@Environment(EnvType.CLIENT)
			public enum SearchBarPositionStream {
				AUTO("Auto", "auto"), TOP("Above GUI", "top"), BOTTOM("Under GUI", "bottom");
				private final String label;
				/**
				 * Only the first argument is kept, in label.
				 */
				SearchBarPositionStream(String label, String stream) { this.label = label; }
				@Override public String toString() { return label; }
			}

        }
	    // ---------------------------------------------------------------------------------------------------------- //
	    @Expose
		@Accordion
		@ConfigOption(name = "opbreak.opt.armor", desc = "")
		public SubArmorCategory subArmorCategory = new SubArmorCategory();
		// ---------------------------------------------------------------------------------------------------------- //
	    // Only be used with sub armor category
		@Environment(EnvType.CLIENT)
	    public static class SubArmorCategory {

			/**
			 * Starts false, so armor hiding is off in a fresh config.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.hidearmor", desc = "opbreak.opt.hidearmor.d")
			@ConfigEditorBoolean
			public boolean hideArmor = false;

			/**
			 * OWN is the starting choice among OWN, OTHER and BOTH.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.hidearmortype", desc = "opbreak.opt.hidearmortype.d")
			@ConfigEditorDropdown
			public Property<HideArmorStream> hideArmorStream = Property.of(HideArmorStream.OWN);

			/**
			 * Wrapped in a new ArrayList because List.of returns an immutable list, and adding or
			 * removing parts through it would throw UnsupportedOperationException. All five
			 * HideArmorPart values start in the list, so a fresh config lists every part.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.hidearmorparts", desc = "opbreak.opt.hidearmorparts.d")
			@ConfigArmorPartList
			public List<HideArmorPart> hideArmorParts = new ArrayList<>(List.of(
				HideArmorPart.HELMET,
				HideArmorPart.CHESTPLATE,
				HideArmorPart.LEGGINGS,
				HideArmorPart.BOOTS,
				HideArmorPart.ELYTRA
			));

			/**
			 * toString shows "Own", "Other" or "Both".
			 */
			@Environment(EnvType.CLIENT)
			public enum HideArmorStream {
				OWN("Own", "own"), OTHER("Other", "other"), BOTH("Both", "both");
				private final String label;
				HideArmorStream(String label, String stream) { this.label = label; }
				@Override public String toString() { return label; }
			}

			/**
			 * Five parts, from HELMET to ELYTRA. The list above starts with all of them in this
			 * same order.
			 */
			@Environment(EnvType.CLIENT)
			public enum HideArmorPart {
				HELMET("Helmet", "helmet"),
				CHESTPLATE("Chestplate", "chestplate"),
				LEGGINGS("Leggings", "leggings"),
				BOOTS("Boots", "boots"),
				ELYTRA("Elytra", "elytra");
				private final String label;
				/**
				 * Stores only the label, and toString returns it.
				 */
				HideArmorPart(String label, String stream) { this.label = label; }
				@Override public String toString() { return label; }
			}

	    }
	}

    // -------------------------------------------------------------------------------------------------------------- //
	// Widgets category (item widget, inventory widget, armor widget)
	@Expose
	@Category(name = "opbreak.cfg.widgets", desc = "opbreak.cfg.widgets.d")
	public WidgetsCategory widgetsCategory = new WidgetsCategory();
	// -------------------------------------------------------------------------------------------------------------- //
	@Environment(EnvType.CLIENT)
	public static class WidgetsCategory {
	    // ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@Accordion
		@ConfigOption(name = "opbreak.opt.itemwidget", desc = "")
		public ItemWidgetCategory itemWidgetCategory = new ItemWidgetCategory();
		// ---------------------------------------------------------------------------------------------------------- //
	    // Only be used with item widget category
		@Environment(EnvType.CLIENT)
	    public static class ItemWidgetCategory {

			/**
			 * Starts false. The item, inventory and armor widget groups each have their own
			 * displayWidget field, so they are switched separately.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.displaywidget.feat", desc = "opbreak.opt.displaywidget.feat.d")
			@ConfigEditorBoolean
			public boolean displayWidget = false;

			/**
			 * The slider allows 0 to 10 in whole steps, and the value starts at 6.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.widgettransparency", desc = "opbreak.opt.widgettransparency.d")
			@ConfigEditorSlider(minValue = 0, maxValue = 10, minStep = 1)
			public int widgetTransparency = 6;

			/**
			 * A dropdown over the five WidgetTypeStream values, starting at BAR.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.widgettype", desc = "opbreak.opt.widgettype.d")
			@ConfigEditorDropdown
			public Property<WidgetTypeStream> widgetTypeStream = Property.of(WidgetTypeStream.BAR);

			/**
			 * Ordinals run BAR 0 through TIME 4, and toString gives the capitalised label.
			 */
			@Environment(EnvType.CLIENT)
			public enum WidgetTypeStream {
				BAR("Bar", "bar"),
				PERCENT("Percent", "percent"),
				DURABILITY("Durability", "durability"),
				BREAK("Break", "break"),
				TIME("Time", "time");
				private final String label;
				WidgetTypeStream(String label, String stream) { this.label = label; }
				@Override public String toString() { return label; }
			}

			/**
			 * A new WidgetEditor with no arguments is built on each press. The same call appears
			 * in the inventory and armor groups, so nothing passed here tells the editor which
			 * widget the button came from.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.openeditor", desc = "opbreak.opt.openeditor.d")
			@ConfigEditorButton(buttonText = "Open")
			public transient Runnable openEditor = () -> {
				class_310.method_1551().method_1507(new WidgetEditor()); UISounds.click();
			};

			/**
			 * Unlike the other two widget resets, this one computes the position inline instead of
			 * calling a resetToDefault method.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.resetwidget", desc = "opbreak.opt.resetwidget.d")
			@ConfigEditorButton(buttonText = "§cReset")
			public transient Runnable resetWidget = () -> {
				// Centers the widget horizontally near the top of the screen
				int widgetWidth = 188;
				// Integer division truncates. If the value read is 428, x = (428 - 188) / 2 = 120
				// and y = 8. If it is 427, x = 239 / 2 = 119. A value below 188 gives a negative
				// x, which is passed on as is.
				WidgetConfig.setPosition((class_310.method_1551().method_22683().method_4486() - widgetWidth) / 2, 8);
				// Scale goes back to exactly 1.0f. It is written before ToolWidget is updated on
				// the next line.
				WidgetConfig.setScale(1.0f);
				// Called only after both WidgetConfig writes above have run, so it runs after the
				// new position and scale are set.
				ToolWidget.setPosFromConfig();
				UISounds.click();
			};

	    }
	    // ---------------------------------------------------------------------------------------------------------- //
	    @Expose
		@Accordion
		@ConfigOption(name = "opbreak.opt.inventorywidget", desc = "")
		public InventoryWidgetCategory inventoryWidgetCategory = new InventoryWidgetCategory();
		// ---------------------------------------------------------------------------------------------------------- //
	    // Only be used with inventory widget category
		@Environment(EnvType.CLIENT)
	    public static class InventoryWidgetCategory {

			/**
			 * Separate from ItemWidgetCategory.displayWidget and
			 * ArmorWidgetCategory.displayWidget, though the field name is the same.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.displaywidget.inv", desc = "opbreak.opt.displaywidget.inv.d")
			@ConfigEditorBoolean
			public boolean displayWidget = false;

			/**
			 * The field initializer and the annotation's defaultKey are both -1. Keep the two
			 * equal so a fresh config and the editor's default agree.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.widgethotkey.inv", desc = "opbreak.opt.widgethotkey.inv.d")
			@ConfigEditorKeybind(defaultKey = -1)
			public int widgetHotkey = -1;

			/**
			 * VANILLA is the starting design. This WidgetDesignStream is InventoryWidgetCategory's
			 * own enum and is not interchangeable with the armor group's type of the same simple
			 * name.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.widgetdesign", desc = "opbreak.opt.widgetdesign.d")
			@ConfigEditorDropdown
			public Property<WidgetDesignStream> widgetDesignStream = Property.of(WidgetDesignStream.VANILLA);

			/**
			 * Four designs, with toString returning the label: "Vanilla", "Tooltip", "Panel" or
			 * "Blank".
			 */
			@Environment(EnvType.CLIENT)
			public enum WidgetDesignStream {
				VANILLA("Vanilla", "vanilla"), TOOLTIP("Tooltip", "tooltip"), PANEL("Panel", "panel"), BLANK("Blank", "blank");
				private final String label;
				WidgetDesignStream(String label, String stream) { this.label = label; }
				@Override public String toString() { return label; }
			}

			/**
			 * Orientation starts HORIZONTAL. It is kept separate from the design dropdown above.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.widgetorientation", desc = "opbreak.opt.widgetorientation.d")
			@ConfigEditorDropdown
			public Property<WidgetOrientationStream> widgetOrientationStream = Property.of(WidgetOrientationStream.HORIZONTAL);

			/**
			 * Two constants. toString gives "Horizontal" or "Vertical".
			 */
			@Environment(EnvType.CLIENT)
			public enum WidgetOrientationStream {
				HORIZONTAL("Horizontal", "horizontal"), VERTICAL("Vertical", "vertical");
				private final String label;
				WidgetOrientationStream(String label, String stream) { this.label = label; }
				@Override public String toString() { return label; }
			}

			/**
			 * Identical in effect to the item widget's openEditor: a new argument-less
			 * WidgetEditor, followed by the click sound.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.openeditor", desc = "opbreak.opt.openeditor.d")
			@ConfigEditorButton(buttonText = "Open")
			public transient Runnable openEditor = () -> {
				class_310.method_1551().method_1507(new WidgetEditor()); UISounds.click();
			};

			@Expose
			@ConfigOption(name = "opbreak.opt.resetwidget", desc = "opbreak.opt.resetwidget.d")
			@ConfigEditorButton(buttonText = "§cReset")
			public transient Runnable resetWidget = () -> {
				// Delegates the reset entirely to InventoryWidget.resetToDefault(). No position or
				// scale is computed in this class, and the sound plays after that call returns.
				InventoryWidget.resetToDefault(); UISounds.click();
			};

	    }
	    // ---------------------------------------------------------------------------------------------------------- //
	    @Expose
		@Accordion
		@ConfigOption(name = "opbreak.opt.armorwidget", desc = "")
		public ArmorWidgetCategory armorWidgetCategory = new ArmorWidgetCategory();
		// ---------------------------------------------------------------------------------------------------------- //
	    // Only be used with armor widget category
		@Environment(EnvType.CLIENT)
	    public static class ArmorWidgetCategory {

			/**
			 * Starts false. It is independent of the other two widget groups' displayWidget.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.displaywidget.armor", desc = "opbreak.opt.displaywidget.armor.d")
			@ConfigEditorBoolean
			public boolean displayWidget = false;

			/**
			 * Same -1 pairing of field initializer and defaultKey as the inventory widget hotkey.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.widgethotkey.armor", desc = "opbreak.opt.widgethotkey.armor.d")
			@ConfigEditorKeybind(defaultKey = -1)
			public int widgetHotkey = -1;

			/**
			 * The type here is ArmorWidgetCategory.WidgetDesignStream, whose HORIZONTAL is a
			 * different constant from InventoryWidgetCategory.WidgetOrientationStream.HORIZONTAL.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.widgetdesign", desc = "opbreak.opt.widgetdesign.d")
			@ConfigEditorDropdown
			public Property<WidgetDesignStream> widgetDesignStream = Property.of(WidgetDesignStream.HORIZONTAL);

			/**
			 * Combines orientation and the blank variant in one enum of four values. The "+"
			 * appears only in the labels.
			 */
			@Environment(EnvType.CLIENT)
			public enum WidgetDesignStream {
				HORIZONTAL("Horizontal", "horizontal"),
				VERTICAL("Vertical", "vertical"),
				HORIZONTAL_BLANK("Horizontal + Blank", "horizontal_blank"),
				VERTICAL_BLANK("Vertical + Blank", "vertical_blank");
				private final String label;
				WidgetDesignStream(String label, String stream) { this.label = label; }
				@Override public String toString() { return label; }
			}

			/**
			 * Same argument-less WidgetEditor call as the other two widget groups.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.openeditor", desc = "opbreak.opt.openeditor.d")
			@ConfigEditorButton(buttonText = "Open")
			public transient Runnable openEditor = () -> {
				class_310.method_1551().method_1507(new WidgetEditor()); UISounds.click();
			};

			@Expose
			@ConfigOption(name = "opbreak.opt.resetwidget", desc = "opbreak.opt.resetwidget.d")
			@ConfigEditorButton(buttonText = "§cReset")
			public transient Runnable resetWidget = () -> {
				// Delegates to ArmorWidget.resetToDefault() before the click sound.
				ArmorWidget.resetToDefault(); UISounds.click();
			};

	    }
	}

	// -------------------------------------------------------------------------------------------------------------- //
	// Features category
	@Expose
    @Category(name = "opbreak.cfg.features", desc = "opbreak.cfg.features.d")
    public FeaturesCategory featuresCategory = new FeaturesCategory();
	// -------------------------------------------------------------------------------------------------------------- //
	@Environment(EnvType.CLIENT)
    public static class FeaturesCategory {
		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
	    @Accordion
		@ConfigOption(name = "opbreak.opt.autocommand", desc = "")
		public AutoCommandCategory autoCommand = new AutoCommandCategory();

	    /**
	     * Three free-text fields, each starting empty. Nothing in this class checks or trims what
	     * is typed.
	     */
	    @Environment(EnvType.CLIENT)
	    public static class AutoCommandCategory {

	    	@Expose
			@ConfigOption(name = "opbreak.opt.onbreak", desc = "opbreak.opt.onbreak.d")
			@ConfigEditorText
			public String onBreakCommand = "";

	    	@Expose
			@ConfigOption(name = "opbreak.opt.oninvfull", desc = "opbreak.opt.oninvfull.d")
			@ConfigEditorText
			public String onInventoryFullCommand = "";

	    	@Expose
			@ConfigOption(name = "opbreak.opt.onrepair", desc = "opbreak.opt.onrepair.d")
			@ConfigEditorText
			public String onRepairCommand = "";

	    }
		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
	    @Accordion
		@ConfigOption(name = "opbreak.opt.invfullwarn.acc", desc = "")
		public InventoryFullCategory inventoryFullCategory = new InventoryFullCategory();

		/**
		 * The accordion groups the warning toggle with its type dropdown.
		 */
		@Environment(EnvType.CLIENT)
		public static class InventoryFullCategory {

			/**
			 * Starts false.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.invfullwarn", desc = "opbreak.opt.invfullwarn.d")
			@ConfigEditorBoolean
			public boolean inventoryFullWarning = false;

			/**
			 * Starts at BOTH, the first constant.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.invfulltype", desc = "opbreak.opt.invfulltype.d")
			@ConfigEditorDropdown
			public Property<InventoryFullWarningStream> inventoryFullWarningStream = Property.of(InventoryFullWarningStream.BOTH);

			/**
			 * Ordinals BOTH 0, SLOT 1, STACK 2. toString gives the capitalised label.
			 */
			@Environment(EnvType.CLIENT)
			public enum InventoryFullWarningStream {
				BOTH("Both", "both"), SLOT("Slot", "slot"), STACK("Stack", "stack");
				private final String label;
				InventoryFullWarningStream(String label, String stream) { this.label = label; }
				@Override public String toString() { return label; }
			}

		}
		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
	    @Accordion
		@ConfigOption(name = "opbreak.opt.itemhighlight.acc", desc = "")
		public ItemHighlightCategory itemHighlightCategory = new ItemHighlightCategory();

		/**
		 * An accordion holding a single toggle.
		 */
		@Environment(EnvType.CLIENT)
		public static class ItemHighlightCategory {

			/**
			 * Starts true.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.itemhighlight", desc = "opbreak.opt.itemhighlight.d")
			@ConfigEditorBoolean
			public boolean itemHighlight = true;

		}
		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@ConfigOption(name = "opbreak.opt.safetymode", desc = "opbreak.opt.safetymode.d")
		@ConfigEditorBoolean
		public boolean safetyMode = false;
		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
		@ConfigOption(name = "opbreak.opt.resetfeatures", desc = "opbreak.opt.resetfeatures.d")
		@ConfigEditorButton(buttonText = "§cReset")
		public transient Runnable resetFeatures = () -> {
			// ConfigManager.resetFeatures() runs before the new DefaultScreen is constructed, the
			// same order as the stats and settings resets.
			ConfigManager.resetFeatures();
			class_310.method_1551().method_1507(new DefaultScreen());
			UISounds.click();
		};

    }

    // -------------------------------------------------------------------------------------------------------------- //
	// Settings category
	@Expose
	@Category(name = "opbreak.cfg.settings", desc = "opbreak.cfg.settings.d")
	public SettingsCategory settingsCategory = new SettingsCategory();
	// -------------------------------------------------------------------------------------------------------------- //
	@Environment(EnvType.CLIENT)
	public static class SettingsCategory {

		/**
		 * Starts true.
		 */
		@Expose
		@ConfigOption(name = "opbreak.opt.opbreakmod", desc = "opbreak.opt.opbreakmod.d")
		@ConfigEditorBoolean
		public boolean opbreakMod = true;

		/**
		 * Same red-labelled reset pattern: the reset call, then a new DefaultScreen, then the
		 * click sound.
		 */
		@Expose
		@ConfigOption(name = "opbreak.opt.resetsettings", desc = "opbreak.opt.resetsettings.d")
		@ConfigEditorButton(buttonText = "§cReset")
		public transient Runnable resetSettings = () -> {
			// Both calls sit on one line but still run in order, so the reset finishes before the
			// new DefaultScreen is constructed and passed on.
			ConfigManager.resetSettings(); class_310.method_1551().method_1507(new DefaultScreen());
			UISounds.click();
		};
		// ---------------------------------------------------------------------------------------------------------- //
		@Expose
	    @Category(name = "opbreak.cfg.toolbreak", desc = "opbreak.cfg.toolbreak.d")
	    public ToolBreakCategory toolBreakCategory = new ToolBreakCategory();
	    // ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
		public static class ToolBreakCategory {

			/**
			 * Starts true. It is one of three toggles in this subcategory, all starting true.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.antitoolbreak", desc = "opbreak.opt.antitoolbreak.d")
			@ConfigEditorBoolean
			public boolean antiToolBreak = true;

			/**
			 * Starts true.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.toolbreaksound", desc = "opbreak.opt.toolbreaksound.d")
			@ConfigEditorBoolean
			public boolean toolBreakSound = true;

			/**
			 * Starts true.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.toolbreaktitle", desc = "opbreak.opt.toolbreaktitle.d")
			@ConfigEditorBoolean
			public boolean toolBreakTitle = true;

	    }
	    // ---------------------------------------------------------------------------------------------------------- //
		@Expose
	    @Category(name = "opbreak.cfg.armorbreak", desc = "opbreak.cfg.armorbreak.d")
	    public ArmorBreakCategory armorBreakCategory = new ArmorBreakCategory();
	    // ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
	    public static class ArmorBreakCategory {

			/**
			 * Starts true, mirroring antiToolBreak in the tool subcategory.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.antiarmorbreak", desc = "opbreak.opt.antiarmorbreak.d")
			@ConfigEditorBoolean
			public boolean antiArmorBreak = true;

			/**
			 * Starts true.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.armorbreaksound", desc = "opbreak.opt.armorbreaksound.d")
			@ConfigEditorBoolean
			public boolean armorBreakSound = true;

			/**
			 * Starts true.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.armorbreaktitle", desc = "opbreak.opt.armorbreaktitle.d")
			@ConfigEditorBoolean
			public boolean armorBreakTitle = true;

	    }
	    // ---------------------------------------------------------------------------------------------------------- //
		@Expose
	    @Category(name = "opbreak.cfg.blockedactions", desc = "opbreak.cfg.blockedactions.d")
	    public BlockedActionsCategory blockedActionsCategory = new BlockedActionsCategory();
	    // ---------------------------------------------------------------------------------------------------------- //
		@Environment(EnvType.CLIENT)
	    public static class BlockedActionsCategory {

			/**
			 * Starts true. Both toggles in blocked actions start true.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.blockinvdrop", desc = "opbreak.opt.blockinvdrop.d")
			@ConfigEditorBoolean
			public boolean blockInventoryDrop = true;

			/**
			 * Starts true.
			 */
			@Expose
			@ConfigOption(name = "opbreak.opt.blockoffhand", desc = "opbreak.opt.blockoffhand.d")
			@ConfigEditorBoolean
			public boolean blockOffhandInteraction = true;

	    }

    }

}
