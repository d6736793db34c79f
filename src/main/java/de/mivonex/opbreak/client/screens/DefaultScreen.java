/*
 * Builds the mod's settings screen on MoulConfig. buildGuiContext wraps the GuiConfig from
 * ConfigManager in a processor, registers custom editors for eight option annotations, runs the
 * config through LangConfigReader and hands the resulting editor to the screen as a GuiContext.
 * Five editors are written inline as anonymous GuiOptionEditor classes: an update-status panel, an
 * editable grid of ItemsConfig entries with a detail view, a read-only grid of StatsConfig values,
 * an AnimationsConfig grid with a toggle and a dropdown overlay, and an inventory picker that adds
 * or removes ItemsConfig entries. The grid editors record hit rectangles while rendering, and
 * their input handlers test clicks against the rectangles from the latest render. The screen
 * snapshots the language option when built and rebuilds itself when that option changes, stores
 * its open time in a static field the item grid reads, and saves the config when closed.
 */
package de.mivonex.opbreak.client.screens;

import de.mivonex.opbreak.client.config.AnimationsConfig;
import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.StatsConfig;
import de.mivonex.opbreak.client.config.annotations.ConfigArmorPartList;
import de.mivonex.opbreak.client.config.annotations.ConfigChangelog;
import de.mivonex.opbreak.client.config.annotations.ConfigHandTransformer;
import de.mivonex.opbreak.client.config.annotations.ConfigInventorySelect;
import de.mivonex.opbreak.client.config.annotations.ConfigItemAnimations;
import de.mivonex.opbreak.client.config.annotations.ConfigItemGrid;
import de.mivonex.opbreak.client.config.annotations.ConfigItemStats;
import de.mivonex.opbreak.client.config.annotations.ConfigVersionDisplay;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;
import de.mivonex.opbreak.client.config.gui.HandPreviewOverride;
import de.mivonex.opbreak.client.config.gui.LangConfigReader;
import de.mivonex.opbreak.client.entrys.AnimationEntry;
import de.mivonex.opbreak.client.entrys.ToolEntry;
import de.mivonex.opbreak.client.util.ModelData;
import de.mivonex.opbreak.client.util.Tr;
import de.mivonex.opbreak.client.util.UISounds;
import de.mivonex.opbreak.client.util.stats.ItemStats;
import de.mivonex.opbreak.client.util.update.UpdateManager;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.MyResourceLocation;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiContext;
import io.github.notenoughupdates.moulconfig.gui.MoulConfigEditor;
import io.github.notenoughupdates.moulconfig.internal.LerpUtils;
import io.github.notenoughupdates.moulconfig.internal.LerpingInteger;
import io.github.notenoughupdates.moulconfig.platform.MoulConfigPlatform;
import io.github.notenoughupdates.moulconfig.platform.MoulConfigScreenComponent;
import io.github.notenoughupdates.moulconfig.processor.ConfigProcessorDriver;
import io.github.notenoughupdates.moulconfig.processor.MoulConfigProcessor;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import java.text.NumberFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * A MoulConfigScreenComponent whose GuiContext comes from buildGuiContext. Its three overrides
 * each add one step around super: record the open time, check the language before each frame, and
 * save on close.
 */
@Environment(EnvType.CLIENT)
public class DefaultScreen extends MoulConfigScreenComponent {

    /**
     * Kept so that a rebuilt screen gets the same previous screen as this one.
     */
    private final class_437 prevScreen;
    /**
     * The language value read just after buildGuiContext ran. method_25394 compares the live
     * option against it on every frame.
     */
    private final GuiConfig.AboutCategory.LanguageStream builtLang;

    /**
     * buildGuiContext runs inside the super call, before any instance field is set, so it can only
     * rely on static state and ConfigManager. previousScreen may be null, and the no-argument
     * constructor passes null.
     */
    public DefaultScreen(@Nullable class_437 previousScreen) {
        super(class_2561.method_43470("OPBREAK"), buildGuiContext(), previousScreen);
        this.prevScreen = previousScreen;
        this.builtLang = ConfigManager.get().aboutCategory.language.get();
    }

    public DefaultScreen() { this(null); }

    /**
     * Drawn at the top-right corner of each item grid cell as the remove hotspot, and in the
     * animation dropdown for playable values that are left out of the random pool.
     */
    private static final MyResourceLocation CROSS =
            new MyResourceLocation("opbreak", "textures/gui/cross.png");
    /**
     * Shown on an item grid cell whose entry has droppable set to false.
     */
    private static final MyResourceLocation LOCK =
            new MyResourceLocation("opbreak", "textures/gui/lock.png");
    /**
     * Shown on an item grid cell for an entry without a durability bar whose interact flag is
     * false. A second copy sits lower when the lock already takes the first slot.
     */
    private static final MyResourceLocation SWORD =
            new MyResourceLocation("opbreak", "textures/gui/sword.png");

    /**
     * Static, so every instance shares it. The item grid editor compares it with its own
     * gridOpenTime. Reopening the screen after the grid started animating makes getCellProgress
     * drop gridOpenTime, and the stagger animation plays again.
     */
    static long lastScreenOpenTime = 0;

    @Override
    protected void method_25426() {
        super.method_25426();
        // Set after super.method_25426 so the timestamp is taken once initialisation has finished.
        // Any grid that began animating earlier is now older than this value.
        lastScreenOpenTime = System.currentTimeMillis();
    }

    @Override
    public void method_25394(net.minecraft.class_332 context, int mouseX, int mouseY, float delta) {
        // The processor is built once with the language active at that moment. Labels therefore go
        // stale when the language option changes, and the only cure is to build a whole new
        // screen.
        if (ConfigManager.get().aboutCategory.language.get() != builtLang) {
            // Passes a new DefaultScreen with the same prevScreen to
            // class_310.method_1551().method_1507. The return then skips drawing this frame with
            // the old context.
            net.minecraft.class_310.method_1551().method_1507(new DefaultScreen(prevScreen));
            return;
        }
        // These run only on frames where the language is unchanged, and always before
        // super.method_25394 draws the editors.
        HandPreview.capture();
        HandPreviewOverride.reset();
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Static because it runs inside the constructor's super call. Every registerConfigEditor call
     * must come before the ConfigProcessorDriver pass, because that pass is where annotated
     * options get their editors. Each call to this method builds fresh editor instances, so search
     * text, expanded entries and focus start empty whenever the screen is rebuilt.
     */
    private static GuiContext buildGuiContext() {
        GuiConfig config = ConfigManager.get();
        // MoulConfigProcessor.withDefaults supplies the library's standard editors. The calls
        // below add editors for this mod's own annotations.
        MoulConfigProcessor<GuiConfig> processor = MoulConfigProcessor.withDefaults(config);

        processor.registerConfigEditor(ConfigHandTransformer.class,
                (option, annotation) -> new HandTransformerEditor(option));

        processor.registerConfigEditor(ConfigChangelog.class,
                (option, annotation) -> new ChangelogEditor(option));

        // Update-status editor. The badge and version line are always drawn. A button row is added
        // in every state except CHECKING. render writes the button's absolute bounds into fields
        // that mouseInput reads afterwards.
        processor.registerConfigEditor(ConfigVersionDisplay.class, (option, annotation) ->
                new io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor(option) {
                    // BTN_H sets the button's height and its vertical hit range. BTN_PADDING_X is
                    // added on both sides of the label text.
                    private static final int BTN_H = 14;
                    private static final int BTN_PADDING_X = 6;

                    // Absolute button bounds from the last render. btnAbsW of 0 marks "no button"
                    // and makes mouseInput ignore clicks.
                    private int btnAbsX, btnAbsY, btnAbsW;

                    // The switch in render covers six UpdateState constants with no default, so
                    // this returns false only for CHECKING.
                    private boolean needsSecondRow() {
                        UpdateManager.UpdateState currentState = UpdateManager.updateState;
                        return currentState == UpdateManager.UpdateState.AVAILABLE
                                || currentState == UpdateManager.UpdateState.QUEUED
                                || currentState == UpdateManager.UpdateState.DOWNLOADED
                                || currentState == UpdateManager.UpdateState.NONE
                                || currentState == UpdateManager.UpdateState.FAILED;
                    }

                    @Override
                    public int getHeight() {
                        // 55 leaves room for the button row, whose top sits at 33 and which is 14
                        // high. 40 covers the badge only.
                        return needsSecondRow() ? 55 : 40;
                    }

                    @Override
                    public void render(io.github.notenoughupdates.moulconfig.common.RenderContext context, int x, int y, int width) {
                        io.github.notenoughupdates.moulconfig.common.IMinecraft mc = io.github.notenoughupdates.moulconfig.common.IMinecraft.INSTANCE;
                        io.github.notenoughupdates.moulconfig.common.IFontRenderer fr = mc.getDefaultFontRenderer();
                        // Leaves 10 units of margin on each side, since drawing is translated by x
                        // + 10 below.
                        int adjustedWidth = width - 20;

                        UpdateManager.UpdateState state = UpdateManager.updateState;
                        String nextVer = de.mivonex.opbreak.client.util.update.UpdateManager.getNextVersion();
                        String currentVer = de.mivonex.opbreak.client.util.update.UpdateManager.getCurrentVersion();
                        long cooldownMs = de.mivonex.opbreak.client.util.update.UpdateManager.getRemainingCooldownMs();
                        // A cooldown only matters in NONE and FAILED, the two states whose button
                        // starts a new check. In other states a positive cooldown is ignored.
                        boolean onCooldown = (state == UpdateManager.UpdateState.NONE
                                || state == UpdateManager.UpdateState.FAILED)
                                && cooldownMs > 0L;

                        // Exhaustive over UpdateState with no default. Adding a constant to the
                        // enum breaks compilation here until it gets a label.
                        String stateLabel = switch (state) {
                            case NONE       -> "Up to date";
                            case CHECKING   -> "Checking...";
                            case AVAILABLE  -> "Update available";
                            case QUEUED     -> "Downloading...";
                            case DOWNLOADED -> "Restart to apply";
                            case FAILED     -> "Check failed";
                        };

                        // Formatting prefix that marks the version text in AVAILABLE and FAILED
                        // differently from the other states.
                        String versionColor = (state == UpdateManager.UpdateState.AVAILABLE || state == UpdateManager.UpdateState.FAILED) ? "§c" : "§a";

                        context.pushMatrix();
                        context.translate(x + 10f, y);

                        io.github.notenoughupdates.moulconfig.common.text.StructuredText badgeStructured = mc.createLiteral(stateLabel);
                        // Ten extra units give 5 of padding on each side of the label. The badge
                        // is right-aligned, so with adjustedWidth 280 and a 70-unit label it runs
                        // from 200 to 280.
                        int badgeW = fr.getStringWidth(badgeStructured) + 10;
                        int badgeX = adjustedWidth - badgeW;
                        int badgeY = 10;

                        // The outer rectangle filled with -1 acts as a one-unit frame once the
                        // inner rectangle, inset by 1 on every side, is filled over it.
                        context.drawColoredRect(badgeX, badgeY, badgeX + badgeW, badgeY + 18, -1);
                        context.drawColoredRect(badgeX + 1, badgeY + 1, badgeX + badgeW - 1, badgeY + 17, -16777216);
                        context.drawString(fr, badgeStructured,
                                badgeX + 5, badgeY + 5, -1, true);

                        // Space left of the badge minus a 10-unit gap. The version text is centred
                        // in this area.
                        int widthRemaining = adjustedWidth - badgeW - 10;

                        // An arrow to the next version is shown only while an update is known,
                        // queued or downloaded, and only if getNextVersion returned a value.
                        boolean showVersionArrow = nextVer != null && (
                                state == UpdateManager.UpdateState.AVAILABLE
                                        || state == UpdateManager.UpdateState.QUEUED
                                        || state == UpdateManager.UpdateState.DOWNLOADED
                        );
                        String displayVer = showVersionArrow
                                ? currentVer + " §7➜ §a" + nextVer
                                : versionColor + currentVer;

                        // After scale(2, 2) all coordinates are in doubled units. widthRemaining /
                        // 4 is therefore the real centre of the free area, widthRemaining / 2 caps
                        // the text at the real free width, and y 10 lands 20 real units down. For
                        // widthRemaining 200 the centre is at 50 scaled, which is 100 real.
                        context.scale(2f, 2f);
                        context.drawStringCenteredScaledMaxWidth(
                                mc.createLiteral(displayVer),
                                fr,
                                widthRemaining / 4f, 10, true,
                                widthRemaining / 2,
                                -1
                        );
                        context.popMatrix();

                        // A fresh push and translate is needed because popMatrix above also
                        // discarded the scale. The button is drawn at real size.
                        if (needsSecondRow()) {
                            context.pushMatrix();
                            context.translate(x + 10f, y);

                            String buttonLabel = switch (state) {
                                // The remaining whole seconds are rounded up. 2500 ms gives 2500 /
                                // 1000 + 1 = 3 and shows "Wait 3s...". Exactly 1000 ms shows "Wait
                                // 2s...", because integer division already yields 1.
                                case NONE      -> onCooldown
                                                ? "Wait " + ((cooldownMs / 1000) + 1) + "s..."
                                                : "Check again";
                                case AVAILABLE -> "Click to download Update";
                                case QUEUED    -> "Downloading...";
                                case DOWNLOADED -> "Done";
                                case FAILED    -> onCooldown
                                                ? "Wait " + ((cooldownMs / 1000) + 1) + "s..."
                                                : "Retry Check";
                                // Only CHECKING reaches this default, and needsSecondRow keeps
                                // that state out of this block.
                                default        -> "";
                            };

                            io.github.notenoughupdates.moulconfig.common.text.StructuredText btnStructured =
                                    mc.createLiteral(buttonLabel);
                            int textW = fr.getStringWidth(btnStructured);
                            // For a 60-unit label the button is 72 wide and is right-aligned,
                            // starting at adjustedWidth - 72.
                            int btnW = textW + BTN_PADDING_X * 2;
                            int btnRelX = adjustedWidth - btnW;
                            int btnRelY = 33;

                            // NONE and FAILED during a cooldown share the colour used for states
                            // where a click does nothing.
                            int fillColor = switch (state) {
                                case NONE, FAILED -> onCooldown ? 0xFF333333 : 0xFF1A3A5C;
                                case AVAILABLE    -> 0xFF1E6E2E;
                                case QUEUED,
                                     DOWNLOADED   -> 0xFF333333;
                                default           -> 0xFF333333;
                            };

                            // Filled one unit larger on each side than the button, so the fill
                            // drawn next leaves a one-unit outline.
                            context.drawColoredRect(btnRelX - 1, btnRelY - 1,
                                    btnRelX + btnW + 1, btnRelY + BTN_H + 1, 0xFFAAAAAA);
                            context.drawColoredRect(btnRelX, btnRelY,
                                    btnRelX + btnW, btnRelY + BTN_H, fillColor);
                            context.drawString(fr, btnStructured,
                                    btnRelX + BTN_PADDING_X, btnRelY + 3, -1, true);
                            context.popMatrix();

                            // Converts the button's position back to absolute coordinates by
                            // adding the x + 10 translation. mouseInput receives mouse positions
                            // in these absolute terms.
                            this.btnAbsX = x + 10 + btnRelX;
                            this.btnAbsY = y + btnRelY;
                            this.btnAbsW = btnW;
                        } else {
                            this.btnAbsW = 0;
                        }
                    }

                    @Override
                    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY,
                                              io.github.notenoughupdates.moulconfig.gui.MouseEvent mouseEvent) {
                        // Only a left-button press counts. Releases, other buttons and other event
                        // types fall through to false, so other handlers can take them.
                        if (mouseEvent instanceof io.github.notenoughupdates.moulconfig.gui.MouseEvent.Click click) {
                            if (click.getMouseButton() == 0 && click.getMouseState()) {
                                // When the last render drew no button, nothing here can be hit.
                                if (this.btnAbsW == 0) return false;
                                boolean inX = mouseX >= this.btnAbsX && mouseX < this.btnAbsX + this.btnAbsW;
                                boolean inY = mouseY >= this.btnAbsY && mouseY < this.btnAbsY + BTN_H;
                                if (inX && inY) {
                                    UpdateManager.UpdateState currentState = UpdateManager.updateState;
                                    // The state is read again at click time, not taken from the
                                    // label, because UpdateManager.updateState can change between
                                    // the render and the click.
                                    if (currentState == UpdateManager.UpdateState.AVAILABLE) {
                                        UpdateManager.queueUpdate(net.minecraft.class_310.method_1551());
                                    } else if ((currentState == UpdateManager.UpdateState.NONE
                                            || currentState == UpdateManager.UpdateState.FAILED)
                                            && UpdateManager.getRemainingCooldownMs() == 0) {
                                        UpdateManager.checkUpdate(false, net.minecraft.class_310.method_1551());
                                    }
                                    // A hit on the button is consumed even when the current state
                                    // starts nothing, such as QUEUED or DOWNLOADED.
                                    return true;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }

                    @Override
                    public boolean keyboardInput(io.github.notenoughupdates.moulconfig.gui.KeyboardEvent event) {
                        return false;
                    }
                }
        );

        // Editor for the ItemsConfig map. It works in two modes, chosen by expandedIndex. At -1 it
        // draws a search bar and a staggered, animated grid of every entry whose name matches. At
        // 0 or above it draws only that filtered entry plus a detail panel of toggles or a
        // durability slider. Every index here is a position in filteredItems(), never in the
        // unfiltered map.
        processor.registerConfigEditor(ConfigItemGrid.class,
                (option, annotation) -> new io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor(option) {

                    // Start time of the stagger animation. -1 means "restart on the next render",
                    // which then stores the current time. Search edits, collapsing the detail
                    // view, a gap in getHeight polling and a newer lastScreenOpenTime all set it
                    // back to -1.
                    private long gridOpenTime = -1;
                    // Each cell starts 100 ms after the one before and takes 300 ms to grow, so
                    // cell 5 finishes 800 ms after the grid opened.
                    private static final long STAGGER_MS  = 100;
                    private static final long CELL_ANIM_MS = 300;

                    // getHeight is polled every frame. A gap longer than 200 ms means
                    // the editor was not being laid out, so the stagger animation restarts when it
                    // comes back.
                    private long lastHeightTime = 0;

                    // COLS and the cell size drive both getHeight and render, so the two must
                    // change together or the scissor will clip rows.
                    private static final int COLS    = 3;
                    private static final int CELL_W  = 80;
                    private static final int CELL_H  = 60;
                    private static final int GAP     = 10;
                    private static final int PAD_TOP = 8;
                    private static final int ROW_H   = 45;

                    private static final int ROW_GAP = 10;
                    // Search text is capped at 32 characters by keyboardInput. Matching is
                    // case-insensitive and treats underscores as spaces.
                    private String searchText    = "";
                    private boolean searchFocused = false;
                    // {x, y, w, h} of the search field's hit box from the last grid-mode render.
                    // It keeps its old value while the detail view is shown, which is why
                    // mouseInput also requires expandedIndex < 0.
                    private int[] searchRect = {0, 0, 0, 0};
                    private static final int SEARCH_H = 33;

                    // Index into filteredItems() of the entry whose detail panel is open, or -1
                    // for grid mode.
                    private int expandedIndex = -1;

                    // One animation slot per detail row: 0 droppable, 1 interact, 2 enchanted. The
                    // same numbers appear as action types in expandedRects.
                    private final LerpingInteger[] toggleAnims = {
                            new LerpingInteger(0, 200),
                            new LerpingInteger(0, 200),
                            new LerpingInteger(0, 200)
                    };
                    // The last value each toggle showed. They are shared by every entry, so
                    // opening an entry whose flag differs from the previous one animates the
                    // switch.
                    private final boolean[] lastToggleValues = {false, false, false};

                    // True from a press on the slider until the left button is seen up, either on
                    // a release event or when a move event finds the button no longer held.
                    private boolean sliderDragging = false;

                    // The digits being typed in the durability field. While textFocused is true,
                    // the field shows textContent instead of the stored durability.
                    private boolean textFocused  = false;
                    private String  textContent  = "";

                    // Rectangles of the drawn cells, in filteredItems() order. In detail mode the
                    // list holds only the selected cell, so a click on it collapses the view.
                    private final List<int[]> cellRects     = new ArrayList<>();
                    // entries: {x, y, w, h, action type, item index}
                    private final List<int[]> expandedRects = new ArrayList<>();

                    private List<class_1792> items() {
                        return new ArrayList<>(ItemsConfig.getAll().keySet());
                    }

                    // Returns a new list on each call. The grid, height and input code all call it
                    // separately, so their indices agree only as long as ItemsConfig and
                    // searchText do not change between those calls.
                    private List<class_1792> filteredItems() {
                        List<class_1792> all = new ArrayList<class_1792>(ItemsConfig.getAll().keySet());
                        if (searchText.isEmpty()) return all;
                        // The name and the query are both lowercased with underscores turned into
                        // spaces. The query "iron_b" becomes "iron b" and matches any name
                        // containing that text.
                        String query = searchText.toLowerCase().replace('_', ' ');
                        return all.stream().filter(item -> {
                            String name = new class_1799(item).method_7964().getString();
                            return name.toLowerCase().replace('_', ' ').contains(query);
                        }).collect(Collectors.toList());
                    }

                    // Returns 0 to 1 for how far cell index has grown. While a search is active
                    // every cell is shown fully, so typing does not keep restarting animations.
                    private float getCellProgress(int index) {
                        if (!searchText.isEmpty()) return 1f;
                        // A screen opened after this grid started means the grid is being shown
                        // again. Dropping gridOpenTime lets the next render restart the stagger.
                        if (gridOpenTime > 0 && DefaultScreen.lastScreenOpenTime > gridOpenTime) {
                            gridOpenTime = -1;
                        }
                        if (gridOpenTime < 0) return 1f;
                        // With the grid opened 450 ms ago, cell 3 is delayed by 300 ms, so elapsed
                        // is 150 ms and progress is 150 / 300 = 0.5. Cells whose delay has not
                        // passed yet clamp to 0.
                        long delay = (long) index * STAGGER_MS;
                        long elapsed = System.currentTimeMillis() - gridOpenTime - delay;
                        return Math.max(0f, Math.min(1f, elapsed / (float) CELL_ANIM_MS));
                    }

                    private float getPopScale(int index, float baseScale) {
                        float t = getCellProgress(index);
                        float ease = t < 0.6f
                            ? (float) Math.sin(t / 0.6f * Math.PI / 2) * 1.15f
                            : 1.15f - 0.15f * ((t - 0.6f) / 0.4f);
                        return baseScale * ease;
                    }

                    // Besides returning the height, this polled method holds two side effects that
                    // render relies on: the animation reset after a polling gap, and closing a
                    // detail view whose index no longer exists.
                    @Override
                    public int getHeight() {
                        long now = System.currentTimeMillis();
                        if (lastHeightTime > 0 && now - lastHeightTime > 200) {
                            gridOpenTime = -1;
                        }
                        lastHeightTime = now;
                        int count = filteredItems().size();
                        // An item removed elsewhere closes its detail view.
                        if (expandedIndex >= count) expandedIndex = -1;
                        if (expandedIndex >= 0) {
                            // Detail mode has no search bar. The selected cell, an 8-unit gap and
                            // a fixed 155-unit panel give 8 + 60 + 8 + 155 + 8 = 239.
                            int subPanelH = 155;
                            return PAD_TOP
                                    + CELL_H + 8 + subPanelH + PAD_TOP;
                        }
                        // Search bar plus one 16-unit line for the "no items" text: 8 + 33 + 8 +
                        // 16 + 8 + 8 = 81.
                        if (count == 0) return PAD_TOP + SEARCH_H + PAD_TOP + 16 + PAD_TOP + PAD_TOP;
                        // Five entries need 2 rows, giving 8 + 33 + 8 + 2 * 60 + 1 * 10 + 8 = 187.
                        // The rows - 1 term can never go negative here, because count is at least
                        // 1.
                        int rows = (int) Math.ceil(count / (double) COLS);
                        return PAD_TOP + SEARCH_H + PAD_TOP
                                + rows * CELL_H + (rows - 1) * ROW_GAP + PAD_TOP;
                    }

                    @Override
                    public void render(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, int x, int y, int width) {
                        long now = System.currentTimeMillis();
                        // Stamps the animation start on the first render after a reset. Until then
                        // getCellProgress sees -1 and reports every cell as complete.
                        if (gridOpenTime < 0) gridOpenTime = now;

                        // Hit lists are rebuilt from scratch each frame, so mouseInput only sees
                        // rectangles that were actually drawn last.
                        cellRects.clear();
                        expandedRects.clear();
                        // getHeight is called again here, so its side effects run before the
                        // expandedIndex check below. The scissor keeps enlarged hovered items and
                        // overshooting animation inside the editor.
                        ctx.pushScissor(x, y, x + width, y + getHeight());

                        io.github.notenoughupdates.moulconfig.common.IMinecraft mc = io.github.notenoughupdates.moulconfig.common.IMinecraft.INSTANCE;
                        io.github.notenoughupdates.moulconfig.common.IFontRenderer fr = mc.getDefaultFontRenderer();
                        int innerW = width - 20;

                        int headerX = x + 10;
                        int headerW  = innerW;
                        List<class_1792> itemList = filteredItems();
                        int startX = x + 10;
                        // The grid starts below the search bar and two paddings. Detail mode
                        // overrides this to start right at the top.
                        int startY = y + SEARCH_H + PAD_TOP + PAD_TOP;

                        // getHeight, called above, has already closed the detail view if the
                        // filtered list shrank under expandedIndex.
                        if (expandedIndex >= 0 && expandedIndex < itemList.size()) {
                            startY = y + PAD_TOP;
                            class_1792 selItem = itemList.get(expandedIndex);
                            // Centres the single cell in the inner width. For innerW 300 it sits
                            // 110 units from startX.
                            int cx = startX + innerW / 2 - CELL_W / 2;
                            int cy = startY;
                            drawCellBorder(ctx, cx, cy, CELL_W, CELL_H, 0xFF1A1A1A, 0xFF4A90D9);
                            renderItemAt(ctx, buildStack(selItem), cx + CELL_W / 2, cy + CELL_H / 2 - 6, 2.0f, -1);
                            ToolEntry entry = ItemsConfig.get(selItem);
                            drawItemLabel(ctx, fr, mc, selItem, entry, cx, cy - 3);
                            // The only clickable cell in detail mode. Clicking it goes through the
                            // collapse branch of mouseInput.
                            cellRects.add(new int[]{cx, cy, CELL_W, CELL_H});
                            int subY = cy + CELL_H + 8;
                            renderSubPanel(ctx, fr, mc, selItem, startX, subY, innerW);
                            // The detail path pops the scissor itself before returning early,
                            // keeping the push and pop balanced.
                            ctx.popScissor();
                            return;
                        }

                        ctx.drawDarkRect(headerX, y + 4, headerW, SEARCH_H - 4, true);
                        {
                            // The field is at most 160 wide and shrinks to the header width minus
                            // 20 on narrow editors. It is centred in the header.
                            int sfW = Math.min(160, headerW - 20);
                            int sfX = headerX + headerW/2 - sfW/2;
                            int sfY = y + 4 + 14 - 5;
                            int sfH = 12;
                            ctx.drawColoredRect(sfX - 1, sfY - 1, sfX + sfW + 1, sfY + sfH + 1,
                                    searchFocused ? 0xFFAAAAAA : 0xFF555555);
                            ctx.drawColoredRect(sfX, sfY, sfX + sfW, sfY + sfH, 0xFF1A1A1A);
                            // The placeholder appears only when the field is empty and unfocused.
                            // A focused empty field shows just the cursor mark.
                            String displayText = searchText.isEmpty() && !searchFocused
                                    ? Tr.of("opbreak.gui.item_search")
                                    : "§f" + searchText + (searchFocused ? "§7|" : "");

                            io.github.notenoughupdates.moulconfig.common.text.StructuredText.Mutable txt =
                                mc.createLiteral(displayText);
                            int rawSearchW = fr.getStringWidth(mc.createLiteral("§f" + searchText));
                            int availableSfW = sfW-6;
                            // Shifts the text left by however much it overflows, so its end stays
                            // visible. Text 200 units wide in a 160 field, which has 154 usable,
                            // scrolls by 46. The inner scissor clips the hidden start.
                            int scrollSfX = Math.max(0, rawSearchW - availableSfW);

                            ctx.pushScissor(sfX, sfY, sfX + sfW, sfY + sfH);
                            ctx.drawString(fr, mc.createLiteral(displayText),
                                sfX + 3 - scrollSfX,
                                sfY + 2, -1, false);
                            ctx.popScissor();
                            // One unit larger than the field on every side, matching the outline
                            // drawn above.
                            searchRect = new int[]{sfX - 1, sfY - 1, sfW + 2, sfH + 2};
                        }

                        // With nothing to show, no cells or hotspots are recorded, and only the
                        // search field stays clickable.
                        if (itemList.isEmpty()) {
                            ctx.drawString(fr, mc.createLiteral(Tr.of("opbreak.gui.no_items")),
                                    startX, startY, -1, false);
                            ctx.popScissor();
                            return;
                        }

                        // Spreads three columns across the inner width with the last cell flush
                        // right. With innerW 300 the step is (300 - 80) / 2 = 110, so cells start
                        // at 0, 110 and 220.
                        int step = (innerW - CELL_W) / (COLS - 1);
                        // render gets no mouse coordinates, so hover is read from the current
                        // mouse position. It is not clipped to the scissor, so a hidden cell can
                        // still show as hovered.
                        kotlin.Pair<Integer, Integer> mousePos = mc.getMousePosition();
                        int hoverX = mousePos.getFirst();
                        int hoverY = mousePos.getSecond();

                        for (int i = 0; i < itemList.size(); i++) {
                            int col = i % COLS;
                            int row = i / COLS;
                            int cx = startX + col * step;
                            int cy = startY + row * (CELL_H + ROW_GAP);
                            // Fade and border fade come from the same progress. At t = 0.5 the
                            // fill alpha is 127 and the border alpha is 76. The border reaches 153
                            // at t = 1, which is the same top byte as the stats editor's fixed
                            // border.
                            float t = getCellProgress(i);
                            int alpha = (int)(t * 255);
                            int borderAlpha = (int)(t * 153);
                            boolean hovered = hoverX >= cx && hoverX < cx + CELL_W
                                    && hoverY >= cy && hoverY < cy + CELL_H;
                            // A hovered cell gets a fully opaque border at once, even while it is
                            // still fading in.
                            int borderColor = hovered ? 0xFFCCCCCC : borderAlpha << 24 | 0xFFFFFF;
                            drawCellBorder(ctx, cx, cy, CELL_W, CELL_H, alpha << 24 | 0x1A1A1A, borderColor);
                            // The hover size is multiplied by the same ease as the fade, so a
                            // hovered cell also overshoots while animating.
                            float baseScale = hovered ? 2.45f : 2.0f;
                            renderItemAt(ctx, buildStack(itemList.get(i)), cx + CELL_W / 2, cy + CELL_H / 2 - 6, baseScale, i);
                            ToolEntry e = ItemsConfig.get(itemList.get(i));
                            drawItemLabelAlpha(ctx, fr, mc, itemList.get(i), e, cx, cy - 3, alpha, t);

                            // Hotspots are added only once a cell is visibly faded in, so a click
                            // cannot hit an invisible remove icon.
                            if (alpha > 10) {
                                ctx.drawTexturedRect(CROSS,
                                        cx + CELL_W - 12, cy + 2,  10,10);
                                // Action type 6 is removal. The hit box is one unit taller and
                                // wider than the icon, and it stores the filtered index i of this
                                // cell.
                                expandedRects.add(new int[]{cx + CELL_W - 12, cy + 1, 11, 10, 6, i});
                            }
                            // True when method_7936 of method_7854 is at most zero. renderSubPanel
                            // uses the same test to show the Interact toggle instead of the
                            // durability slider, so the sword icon only concerns entries that have
                            // that toggle.
                            boolean cHasInteract = itemList.get(i).method_7854()
                                    .method_7936() <= 0;

                            // Entries without a ToolEntry get no icons. The lock takes priority,
                            // and the sword only takes the upper slot when there is no lock.
                            if (alpha > 10 && e != null && !e.droppable) {
                                ctx.drawTexturedRect(LOCK,
                                        cx + CELL_W - 80, cy + 1, 11, 8);
                            } else
                            if (alpha > 10 && e != null && cHasInteract && !e.interact) {
                                ctx.drawTexturedRect(SWORD,
                                        cx + CELL_W - 78, cy + 2, 7,7);
                            }

                            // When both the lock and the sword apply, the sword moves down 8
                            // units, under the lock.
                            if (alpha > 10 && e != null && cHasInteract && !e.interact && !e.droppable) {
                                ctx.drawTexturedRect(SWORD,
                                        cx + CELL_W - 78, cy + 10, 7,7);
                            }

                            // Added after the hotspots. mouseInput checks expandedRects before
                            // cellRects, so the remove icon wins over opening the cell.
                            cellRects.add(new int[]{cx, cy, CELL_W, CELL_H});
                        }

                        ctx.popScissor();
                    }

                    // Index -1 stands for the detail view's selected cell, which is drawn at full
                    // size with no animation. Finished cells return exactly 1 so they do not rest
                    // at the overshoot curve's end.
                    private float getAnimEase(int index) {
                        if (index < 0) return 1.0f;
                        float t = getCellProgress(index);
                        if (t >= 1.0f) return 1.0f;
                        // Rises on a quarter sine to 1.15 at t = 0.6, then falls linearly back to
                        // 1.0 at t = 1. At t = 0.8 the scale is 1.15 - 0.15 * 0.5 = 1.075.
                        return t < 0.6f
                                ? (float)Math.sin(t / 0.6f * Math.PI / 2) * 1.15f
                                : 1.15f - 0.15f * ((t - 0.6f) / 0.4f);
                    }

                    // Grid-mode label. It fades through the alpha byte and grows from its own
                    // centre using the same overshoot ease as the item.
                    private void drawItemLabelAlpha(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, io.github.notenoughupdates.moulconfig.common.IFontRenderer fr,
                                                    io.github.notenoughupdates.moulconfig.common.IMinecraft mc, class_1792 item, ToolEntry entry,
                                                    int cx, int cy, int alpha, float t) {
                        String raw = new class_1799(item).method_7964().getString();
                        io.github.notenoughupdates.moulconfig.common.text.StructuredText.Mutable labelText =
                                mc.createLiteral(raw); int labelWidth = fr.getStringWidth(labelText);
                        // Removes one trailing character at a time and adds "." until the label
                        // fits in 76 units, the cell width minus 4. At least one character is
                        // always kept. Each pass measures the shortened text again, so very long
                        // names cost one width call per removed character.
                        if (labelWidth > CELL_W - 4) {
                            while (labelWidth > CELL_W - 4 && raw.length() > 1) {
                                raw = raw.substring(0, raw.length() - 1);
                                labelText = mc.createLiteral(raw.stripTrailing() + ".");
                                labelWidth = fr.getStringWidth(labelText);
                            }
                        }
                        // The colour is built from separate channels so that alpha can be set into
                        // the top byte without disturbing the RGB value.
                        int baseColor = (entry != null && entry.enchanted) ? 0xFF00FF : 0xFFFFFF;
                        int r = (baseColor >> 16) & 0xFF, g = (baseColor >> 8) & 0xFF, b = baseColor & 0xFF;
                        int color = (alpha << 24) | (r << 16) | (g << 8) | b;
                        int textX = cx + CELL_W / 2 - labelWidth / 2, textY = cy + CELL_H - 10;
                        float ease = t < 0.6f ? (float) Math.sin(t / 0.6f * Math.PI / 2) * 1.15f
                                : 1.15f - 0.15f * ((t - 0.6f) / 0.4f);
                        // The floor of 0.01 avoids a zero scale on cells whose progress is still
                        // 0.
                        float scale = Math.max(0.01f, ease);
                        // Translates to the label's centre, scales, then translates back by half
                        // its size, so scaling keeps the label centred where it would sit
                        // unscaled.
                        ctx.pushMatrix(); ctx.translate(textX + labelWidth / 2f, textY + 4f);
                        ctx.scale(scale, scale); ctx.translate(-labelWidth / 2f, -4f);
                        ctx.drawString(fr, labelText, 0, 0, color, false); ctx.popMatrix();
                    }

                    // Places the stack's centre at centerX, centerY. It scales first and then
                    // shifts by half of the 16-unit stack, so the shift is scaled with it.
                    private void renderItemAt(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, class_1799 stack,
                                              int centerX, int centerY, float baseScale, int index) {
                        float ease = getAnimEase(index);
                        float finalScale = baseScale * ease;
                        ctx.pushMatrix(); ctx.translate(centerX, centerY); ctx.scale(finalScale, finalScale);
                        ctx.translate(-8f, -8f); ctx.renderItemStack(MoulConfigPlatform.wrap(stack), 0, 0, null);
                        ctx.popMatrix();
                    }

                    // Detail-view label with no fade. The formatting prefix is part of the
                    // measured text, so its width counts against the 76-unit limit.
                    private void drawItemLabel(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, io.github.notenoughupdates.moulconfig.common.IFontRenderer fr,
                                               io.github.notenoughupdates.moulconfig.common.IMinecraft mc, class_1792 item, ToolEntry entry, int cx, int cy) {
                        String raw = new class_1799(item).method_7964().getString();
                        StructuredText.Mutable labelText = (entry != null && entry.enchanted)
                                ? mc.createLiteral("§d" + raw)
                                : mc.createLiteral("§f" + raw);
                        int labelWidth = fr.getStringWidth(labelText);
                        if (labelWidth > CELL_W - 4) {
                            while (labelWidth > CELL_W - 4 && raw.length() > 1) {
                                raw = raw.substring(0, raw.length() - 1);
                                String displayName = raw.stripTrailing();
                                labelText = (entry != null && entry.enchanted)
                                        ? mc.createLiteral("§d" + displayName + ".")
                                        : mc.createLiteral("§f" + displayName + ".");
                                labelWidth = fr.getStringWidth(labelText);
                            }
                        }
                        ctx.drawString(fr, labelText,
                                cx + CELL_W / 2 - labelWidth / 2,
                                cy + CELL_H - 10, -1, false);
                    }

                    // Draws the three detail rows 55 units apart, each 48 tall. An entry missing
                    // from ItemsConfig draws an empty panel with no hotspots, so only the selected
                    // cell stays clickable.
                    private void renderSubPanel(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, io.github.notenoughupdates.moulconfig.common.IFontRenderer fr, io.github.notenoughupdates.moulconfig.common.IMinecraft mc, class_1792 item, int x, int y, int w) {
                        ToolEntry entry = ItemsConfig.get(item);
                        if (entry == null) return;
                        int curY = y;
                        syncToggleAnim(0, entry.droppable);
                        renderToggleRow(ctx, fr, mc, x, curY, w, "Droppable", Tr.of("opbreak.gui.droppable.d"), entry.droppable, 0);
                        curY += ROW_H + ROW_GAP;
                        // Entries with a positive method_7936 get a durability slider in the
                        // middle row. The rest get the Interact toggle, which uses action type 1.
                        int maxDmg = item.method_7854().method_7936();
                        if (maxDmg > 0) {
                            renderDurabilityRow(ctx, fr, mc, x, curY, w, entry, item);
                        } else {
                            syncToggleAnim(1, entry.interact);
                            renderToggleRow(ctx, fr, mc, x, curY, w, "Interact", Tr.of("opbreak.gui.interact.d"), entry.interact, 1);
                        }
                        curY += ROW_H + ROW_GAP;
                        syncToggleAnim(2, entry.enchanted);
                        renderToggleRow(ctx, fr, mc, x, curY, w, "Enchanted", Tr.of("opbreak.gui.enchanted.d"), entry.enchanted, 2);
                    }

                    // Retargets the lerp only when the value shown differs from the last value
                    // drawn, then ticks it every frame. Since ticks happen only inside render, the
                    // animation advances only while this row is drawn.
                    private void syncToggleAnim(int idx, boolean value) {
                        if (lastToggleValues[idx] != value) {
                            toggleAnims[idx].setTarget(value ? 100 : 0);
                            toggleAnims[idx].resetTimer();
                            lastToggleValues[idx] = value;
                        }
                        toggleAnims[idx].tick();
                    }

                    // Shared layout for a toggle row: label centred in the left third, description
                    // in the right two thirds, and a 48 by 14 switch under the label. type selects
                    // both the animation slot and the action code recorded for mouseInput.
                    private void renderToggleRow(RenderContext ctx, IFontRenderer fr, IMinecraft mc, int x, int y, int w, String label, String description, boolean value, int type) {
                        ctx.drawDarkRect(x, y, w, 48, true);
                        ctx.drawStringCenteredScaledMaxWidth(
                                mc.createLiteral(label), fr,
                                x + w / 6, y + 10, true, w / 3 - 10, 0xFFDDDDDD);
                        renderDescription(ctx, fr, mc, description, x - 5, y - 7, w);
                        int togW = 48, togH = 14;
                        // Centres the switch on the left third's midpoint, x + w / 6. For w 300
                        // that is x + 50 - 24 = x + 26.
                        int togX = x + w / 6 - togW / 2;
                        int togY = y + ROW_H - togH - 8;
                        ctx.drawTexturedRect(io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_BAR, togX, togY, togW, togH);
                        // The lerp runs from 0 to 100, and sigmoidZeroOne eases that fraction
                        // before it drives both the knob position and its texture.
                        float pct = LerpUtils.sigmoidZeroOne(toggleAnims[type].getValue() / 100f);
                        int paddingX = togW - 12;
                        MyResourceLocation pillTex;
                        // Picks one of five knob textures in steps of 0.2. A value of 0.5 selects
                        // TOGGLE_TWO.
                        if (pct < 0.2f) pillTex = io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_OFF;
                        else if (pct < 0.4f) pillTex = io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_ONE;
                        else if (pct < 0.6f) pillTex = io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_TWO;
                        else if (pct < 0.8f) pillTex = io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_THREE;
                        else pillTex = io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_ON;
                        // The knob is 12 wide and travels 36 units (48 - 12). At 0.5 it sits 18
                        // units in.
                        ctx.drawTexturedRect(pillTex, togX + (int)(pct * paddingX), togY, 12, togH);
                        // Stores the row's toggle type with the current expandedIndex. mouseInput
                        // uses these to flip the matching ToolEntry flag.
                        expandedRects.add(new int[]{togX, togY, togW, togH, type, expandedIndex});
                    }

                    // Draws a slider covering three quarters of the control width and a small text
                    // field beside it, both bound to entry.durability against the item's maximum.
                    // Their absolute bounds go into fields read by applySliderDrag.
                    private void renderDurabilityRow(RenderContext ctx, IFontRenderer fr, IMinecraft mc, int x, int y, int w, ToolEntry entry, class_1792 item) {
                        ctx.drawDarkRect(x, y, w, 48, true);
                        ctx.drawStringCenteredScaledMaxWidth(
                                mc.createLiteral("Durability"), fr,
                                x + w / 6, y + 13, true, w / 3 - 10, 0xFFDDDDDD);
                        renderDescription(ctx, fr, mc, Tr.of("opbreak.gui.durability.d"), x - 5, y - 7, w);
                        int maxDmg = item.method_7854().method_7936();
                        // Clamps the stored value into 0 to maxDmg for display only. The entry
                        // itself is not changed here.
                        int cur = Math.max(0, Math.min(entry.durability, maxDmg));
                        // With w 300 the control is min(90, 80) = 80 wide. The slider gets (75 *
                        // 3) / 4 = 56 and the field (75 / 4) + 4 = 22, separated by 5.
                        int fullWidth = Math.min(w / 3 - 10,80);
                        int slW = (fullWidth - 5) * 3 / 4, tfW = (fullWidth - 5) / 4 + 4, slH = 14;
                        int slX = x + w / 6 - fullWidth / 2, slY = y + ROW_H - slH - 8;
                        int tfX = slX + slW + 5, tfY = slY, tfH = slH;
                        // For 100 of 250 the fraction is 0.4, so 22 of the 56 slider units are
                        // filled.
                        float pct = maxDmg > 0 ? Math.max(0f, Math.min(1f, cur / (float) maxDmg)) : 0f;
                        int sliderAmount = (int)(pct * slW);
                        ctx.drawTexturedRect(io.github.notenoughupdates.moulconfig.GuiTextures.SLIDER_ON_CAP, slX, slY, 4, slH);
                        ctx.drawTexturedRect(io.github.notenoughupdates.moulconfig.GuiTextures.SLIDER_OFF_CAP, slX + slW - 4, slY, 4, slH);
                        // The filled and empty segments run between the two 4-unit caps, split at
                        // sliderAmount. Each is skipped when it would be too thin to draw.
                        if (sliderAmount > 5) ctx.drawTexturedRect(io.github.notenoughupdates.moulconfig.GuiTextures.SLIDER_ON_SEGMENT, slX + 4, slY, sliderAmount - 4, slH);
                        if (sliderAmount < slW - 5) ctx.drawTexturedRect(io.github.notenoughupdates.moulconfig.GuiTextures.SLIDER_OFF_SEGMENT, slX + sliderAmount, slY, slW - 4 - sliderAmount, slH);
                        // Three notches at the quarter marks. For slW 56 they sit at offsets 13,
                        // 27 and 41. A notch at or left of the fill point uses the ON texture.
                        for (int n = 1; n < 4; n++) {
                            int notchX = slX + slW * n / 4 - 1;
                            ctx.drawTexturedRect(
                                    (notchX > slX + sliderAmount
                                            ? io.github.notenoughupdates.moulconfig.GuiTextures.SLIDER_OFF_NOTCH
                                            : io.github.notenoughupdates.moulconfig.GuiTextures.SLIDER_ON_NOTCH),
                                    notchX, slY + (slH - 4) / 2, 2, 4);
                        }
                        // The 8-unit knob is centred a little left of the fill point, 6 units
                        // back, so it can poke past the slider's left edge at 0.
                        ctx.drawTexturedRect(io.github.notenoughupdates.moulconfig.GuiTextures.SLIDER_BUTTON, slX + sliderAmount - 6, slY, 8, slH);
                        // While the field has focus it shows the digits being typed, not the
                        // stored value.
                        String displayText = textFocused ? textContent : String.valueOf(cur);
                        int borderColor = textFocused ? 0xFFAAAAAA : 0xFF666666;
                        ctx.drawColoredRect(tfX - 1, tfY - 1, tfX + tfW + 1, tfY + tfH + 1, borderColor);
                        ctx.drawColoredRect(tfX, tfY, tfX + tfW, tfY + tfH, 0xFF000000);
                        io.github.notenoughupdates.moulconfig.common.text.StructuredText tfText =
                                mc.createLiteral("§f" + displayText);
                        int textW = fr.getStringWidth(tfText);
                        // Right-aligns the number inside the field with 2 units of padding. Text
                        // wider than the field starts at the left edge and is not clipped.
                        ctx.drawString(fr, tfText, tfX + Math.max(0, tfW - textW - 2), tfY + (tfH - 8) / 2, -1, false);
                        // Saved so that drags and text commits between frames can map the mouse
                        // back onto the slider.
                        sliderAbsX = slX; sliderAbsY = slY; sliderAbsW = slW;
                        tfAbsX = tfX; tfAbsY = tfY; tfAbsW = tfW; tfAbsH = tfH;
                        // Action type 7 starts a slider drag and type 8 focuses the text field.
                        expandedRects.add(new int[]{slX, slY, slW, slH, 7, expandedIndex});
                        expandedRects.add(new int[]{tfX, tfY, tfW, tfH, 8, expandedIndex});
                    }

                    private int sliderAbsX, sliderAbsY, sliderAbsW;
                    private int tfAbsX, tfAbsY, tfAbsW, tfAbsH;

                    private void renderDescription(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, io.github.notenoughupdates.moulconfig.common.IFontRenderer fr,
                                                   io.github.notenoughupdates.moulconfig.common.IMinecraft mc, String description,
                                                   int x, int y, int w) {
                        // The description area starts a third of the way in. Callers pass x - 5,
                        // so the text lands exactly at x + w / 3.
                        int descX = x + 5 + w/3, descW = w*2/3 - 10;
                        ctx.pushMatrix(); ctx.translate(descX, y + 5);
                        java.util.List<io.github.notenoughupdates.moulconfig.common.text.StructuredText> lines =
                                fr.splitText(mc.createLiteral(description), descW);
                        float lineH = fr.getHeight() + 1, totalH = lines.size() * lineH;
                        // Centres the wrapped lines in a 35-unit band. Two lines with a font
                        // height of 9 take 20 units, so they start 7.5 units down. Text taller
                        // than the band starts at the top and runs past it.
                        ctx.translate(0, Math.max(0f, (35f - totalH) / 2f));
                        for (io.github.notenoughupdates.moulconfig.common.text.StructuredText line : lines) {
                            ctx.drawString(fr, line, 0, 0, 0xC0C0C0, false);
                            ctx.translate(0, lineH);
                        }
                        ctx.popMatrix();
                    }

                    // Left-button presses are matched in a fixed order: row hotspots first, then
                    // the search field, then cells. Clicking anywhere outside the search field or
                    // a hotspot also commits a pending durability entry.
                    @Override
                    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, io.github.notenoughupdates.moulconfig.gui.MouseEvent mouseEvent) {
                        List<class_1792> itemList = filteredItems();
                        // Move events only continue a drag. They return false so other editors
                        // still get the move.
                        if (mouseEvent instanceof io.github.notenoughupdates.moulconfig.gui.MouseEvent.Move) {
                            if (sliderDragging && expandedIndex >= 0) {
                                // The button state is polled here because a release outside this
                                // editor may never reach it as a click event.
                                if (!io.github.notenoughupdates.moulconfig.common.IMinecraft.INSTANCE.isMouseButtonDown(0)) {
                                    sliderDragging = false;
                                } else {
                                    applySliderDrag(itemList, mouseX);
                                }
                            }
                            return false;
                        }
                        if (mouseEvent instanceof io.github.notenoughupdates.moulconfig.gui.MouseEvent.Click click) {
                            // A left release always ends the drag, even though it is then ignored
                            // as a click.
                            if (click.getMouseButton() == 0 && !click.getMouseState()) {
                                sliderDragging = false;
                            }
                            if (!click.getMouseState() || click.getMouseButton() != 0) return false;
                            // Hotspots are tested before cells. The remove icon lies inside its
                            // cell, so this order is what makes it reachable.
                            for (int[] r : expandedRects) {
                                if (!hit(mouseX, mouseY, r)) continue;
                                int type = r[4], idx = r[5];
                                // Skips hotspots whose stored index has gone past the current
                                // filtered list, for example after an entry was removed elsewhere.
                                if (idx < 0 || idx >= itemList.size()) continue;
                                class_1792 item = itemList.get(idx);
                                ToolEntry entry = ItemsConfig.get(item);
                                switch (type) {
                                    // Toggles save ItemsConfig right away. The slider and text
                                    // field go through ItemsConfig.setDurability instead.
                                    case 0 -> { if (entry != null) { entry.droppable = !entry.droppable; ItemsConfig.save(); }}
                                    case 1 -> { if (entry != null) { entry.interact = !entry.interact; ItemsConfig.save(); }}
                                    case 2 -> { if (entry != null) { entry.enchanted = !entry.enchanted; ItemsConfig.save(); }}
                                    // The filtered list is one shorter after removal, so an open
                                    // detail view at or past the new last index is closed.
                                    case 6 -> { ItemsConfig.remove(item); if (expandedIndex >= itemList.size()-1) expandedIndex = -1; }
                                    // Pressing the slider drops text focus without committing it,
                                    // then jumps straight to the clicked value.
                                    case 7 -> { sliderDragging = true; textFocused = false; applySliderDrag(itemList, mouseX); }
                                    // A second click on an already focused field keeps what has
                                    // been typed. A first click loads the stored durability, or
                                    // "0" when there is no entry.
                                    case 8 -> { if (!textFocused) { textFocused = true; textContent = entry != null ? String.valueOf(entry.durability) : "0"; } }
                                }
                                return true;
                            }
                            // The stored search rectangle is ignored in detail mode, because it is
                            // left over from the last grid-mode render.
                            boolean inSearch = expandedIndex < 0 && mouseX >= searchRect[0] && mouseX < searchRect[0] + searchRect[2]
                                    && mouseY >= searchRect[1] && mouseY < searchRect[1] + searchRect[3];
                            searchFocused = inSearch;
                            if (inSearch) return true;
                            // Leaving the field by clicking elsewhere commits it, the same as
                            // pressing Enter.
                            if (textFocused) { applyTextFieldValue(itemList); textFocused = false; }
                            // In grid mode, position i in cellRects matches index i in
                            // filteredItems(), because render adds cells in list order.
                            for (int i = 0; i < cellRects.size(); i++) {
                                if (!hit(mouseX, mouseY, cellRects.get(i))) continue;
                                if (expandedIndex >= 0) {
                                    expandedIndex = -1; textFocused = false; gridOpenTime = -1; // replay animation
                                } else {
                                    expandedIndex = i;
                                }
                                return true;
                            }
                        }
                        return false;
                    }

                    // Maps the mouse's offset on the slider to a fraction and rounds it to a
                    // durability. With slW 56 and the mouse 28 units in, the fraction is 0.5, and
                    // maxDmg 250 gives 125. Positions outside the slider clamp to 0 or maxDmg.
                    // sliderAbsW is set by renderDurabilityRow, which must have run first.
                    private void applySliderDrag(List<class_1792> itemList, int mouseX) {
                        if (expandedIndex < 0 || expandedIndex >= itemList.size()) return;
                        class_1792 item = itemList.get(expandedIndex);
                        int maxDmg = item.method_7854().method_7936();
                        float pct = Math.max(0f, Math.min(1f, (mouseX - sliderAbsX) / (float) sliderAbsW));
                        int newDur = Math.round(pct * maxDmg);
                        ItemsConfig.setDurability(item, newDur);
                        if (textFocused) textContent = String.valueOf(newDur);
                    }

                    // Commits the typed digits to the entry at expandedIndex. Out-of-range indices
                    // do nothing.
                    private void applyTextFieldValue(List<class_1792> itemList) {
                        if (expandedIndex < 0 || expandedIndex >= itemList.size()) return;
                        class_1792 item = itemList.get(expandedIndex);
                        int maxDmg = item.method_7854().method_7936();
                        try {
                            // Clamps to 0 to maxDmg, so typing 9999 for a maximum of 250 stores
                            // 250, and the field then shows the clamped number.
                            int val = Math.max(0, Math.min(maxDmg, Integer.parseInt(textContent.trim())));
                            ItemsConfig.setDurability(item, val); textContent = String.valueOf(val);
                        } catch (NumberFormatException ignored) {
                            // An empty or unparsable field reverts to the stored durability
                            // instead of writing anything.
                            ToolEntry e = ItemsConfig.get(item); textContent = e != null ? String.valueOf(e.durability) : "0";
                        }
                    }

                    // Keys go to whichever of three targets is active: the search field first,
                    // then the durability field in detail mode, then Escape to collapse.
                    @Override
                    public boolean keyboardInput(io.github.notenoughupdates.moulconfig.gui.KeyboardEvent event) {
                        net.minecraft.class_310.method_1551().method_22683().method_4490();
                        // While the search field has focus it takes all typed characters.
                        // Unhandled key presses return false.
                        if (searchFocused) {
                            if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.KeyPressed kp) {
                                if (kp.getPressed()) {
                                    int key = kp.getKeycode();
                                    if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER
                                            || key == GLFW.GLFW_KEY_KP_ENTER) {
                                        searchFocused = false; return true;
                                    }
                                    // Editing the search clears gridOpenTime. The stagger is
                                    // skipped while text is present, so it only replays once the
                                    // field is emptied.
                                    if (key == GLFW.GLFW_KEY_BACKSPACE && !searchText.isEmpty()) {
                                        searchText = searchText.substring(0, searchText.length()-1);
                                        gridOpenTime = -1;
                                        return true;
                                    }
                                }
                            }
                            if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.CharTyped ct) {
                                // Characters past the 32 limit are still consumed, so they do not
                                // reach other handlers.
                                if (searchText.length() < 32) { searchText += ct.getChar(); gridOpenTime = -1; } return true;
                            }
                            return false;
                        }

                        // The field only accepts input while a detail view is open, since
                        // renderDurabilityRow is drawn only there.
                        if (textFocused && expandedIndex >= 0) {
                            if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.KeyPressed kp) {
                                if (kp.getPressed()) {
                                    int key = kp.getKeycode();
                                    if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER
                                            || key == GLFW.GLFW_KEY_KP_ENTER) {
                                        // Enter commits, while Escape just drops focus. The next
                                        // time the field is focused it reloads the stored value.
                                        if (key != GLFW.GLFW_KEY_ESCAPE) applyTextFieldValue(filteredItems());
                                        textFocused = false; return true;
                                    }
                                    if (key == GLFW.GLFW_KEY_BACKSPACE && !textContent.isEmpty()) {
                                        textContent = textContent.substring(0, textContent.length()-1);
                                        return true;
                                    }
                                }
                            }
                            if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.CharTyped ct) {
                                char c = ct.getChar();
                                // Only digits are accepted, at most four, so the field never holds
                                // more than 9999 before clamping.
                                if (Character.isDigit(c) && textContent.length() < 4) textContent += c;
                                return true;
                            }
                            return false;
                        }
                        if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.KeyPressed kp) {
                            // Escape with no field focused closes the detail view and replays the
                            // grid animation. In grid mode it is left unhandled.
                            if (kp.getPressed() && kp.getKeycode() == GLFW.GLFW_KEY_ESCAPE && expandedIndex >= 0) {
                                expandedIndex = -1; gridOpenTime = -1; return true;
                            }
                        }
                        return false;
                    }

                    // Fills the background, then draws one-unit edges on top. The same routine is
                    // copied into the other grid editors.
                    private void drawCellBorder(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, int x, int y, int w, int h, int bg, int border) {
                        ctx.drawColoredRect(x, y, x + w, y + h, bg);
                        ctx.drawColoredRect(x, y, x + w, y + 1, border);
                        ctx.drawColoredRect(x, y, x + 1, y + h, border);
                        ctx.drawColoredRect(x + w - 1, y, x + w, y + h, border);
                        ctx.drawColoredRect(x, y + h - 1, x + w, y + h, border);
                    }

                    // Copies entry.customModelData, when non-zero, and entry.enchanted into a new
                    // stack through method_57379. Without a ToolEntry the bare stack is returned.
                    private net.minecraft.class_1799 buildStack(class_1792 item) {
                        ToolEntry entry = ItemsConfig.get(item);
                        net.minecraft.class_1799 stack = new net.minecraft.class_1799(item);
                        if (entry != null) {
                            if (entry.customModelData != 0) {
                                stack.method_57379(net.minecraft.class_9334.field_49637,
                                        new net.minecraft.class_9280(
                                                List.of((float) entry.customModelData),
                                                List.of(), List.of(), List.of()));
                            }
                            if (entry.enchanted) {
                                stack.method_57379(net.minecraft.class_9334.field_49641, true);
                            }
                        }
                        return stack;
                    }

                    // Half-open hit test on {x, y, w, h, ...}. Extra array elements are ignored,
                    // so cell and hotspot arrays can both use it.
                    private boolean hit(int mx, int my, int[] r) {
                        return mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
                    }
                }
        );

        // Read-only grid of every ItemsConfig entry showing one StatsConfig value, chosen by the
        // annotated field's name. It reuses the item grid's layout and search bar, but has no
        // animation, hover or detail view.
        processor.registerConfigEditor(ConfigItemStats.class,
                (option, annotation) -> new io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor(option) {

                    private static final int COLS    = 3;
                    private static final int CELL_W  = 80;
                    private static final int CELL_H  = 60;
                    private static final int GAP     = 10;
                    private static final int PAD_TOP = 8;
                    private static final int ROW_H   = 45;

                    private static final int ROW_GAP = 10;
                    private String searchText    = "";
                    private boolean searchFocused = false;
                    private int[] searchRect = {0, 0, 0, 0};
                    private static final int SEARCH_H = 33;

                    private int expandedIndex = -1;

                    private final LerpingInteger[] toggleAnims = {
                            new LerpingInteger(0, 200),
                            new LerpingInteger(0, 200),
                            new LerpingInteger(0, 200)
                    };
                    private final boolean[] lastToggleValues = {false, false, false};

                    private boolean sliderDragging = false;

                    private boolean textFocused  = false;
                    private String  textContent  = "";

                    private final List<int[]> cellRects     = new ArrayList<>();
                    private final List<int[]> expandedRects = new ArrayList<>();

                    // Built once, but formatTimestamp builds its own formatter with the same
                    // pattern and zone.
                    private static final DateTimeFormatter DATE_FORMAT =
                        DateTimeFormatter.ofPattern("dd.MM.yy HH:mm")
                                .withZone(ZoneId.systemDefault());
                    // The German locale groups thousands with dots, so 12345 formats as "12.345".
                    private static final NumberFormat NUMBER_FORMAT =
                        NumberFormat.getInstance(Locale.GERMANY);

                    private List<class_1792> items() {
                        return new ArrayList<>(ItemsConfig.getAll().keySet());
                    }

                    // Same layout as the item grid: 81 when empty, and 8 + 33 + 8 + 60 + 8 = 117
                    // for one row.
                    @Override
                    public int getHeight() {
                        int count = filteredItems().size();
                        if (expandedIndex >= 0) {
                            int subPanelH = 155;

                            return PAD_TOP + SEARCH_H + PAD_TOP + CELL_H + 8 + subPanelH + PAD_TOP;
                        }
                        if (count == 0) return PAD_TOP + SEARCH_H + PAD_TOP + 16 + PAD_TOP + PAD_TOP;
                        int rows = (int) Math.ceil(count / (double) COLS);
                        return PAD_TOP + SEARCH_H + PAD_TOP
                                + rows * CELL_H + (rows - 1) * ROW_GAP + PAD_TOP;
                    }

                    // Same case-insensitive, underscore-as-space match as the item grid. It reads
                    // the keys of ItemsConfig, not StatsConfig.
                    private List<class_1792> filteredItems() {
                        List<class_1792> all = new ArrayList<class_1792>(ItemsConfig.getAll().keySet());
                        if (searchText.isEmpty()) return all;
                        String query = searchText.toLowerCase().replace('_', ' ');
                        return all.stream().filter(item -> {
                            String name = new class_1799(item).method_7964().getString();
                            return name.toLowerCase().replace('_', ' ').contains(query);
                        }).collect(Collectors.toList());
                    }

                    // Draws the search bar before reading the list. When nothing matches, only the
                    // search field and a message appear.
                    @Override
                    public void render(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, int x, int y, int width) {
                        cellRects.clear();
                        expandedRects.clear();
                        ctx.pushScissor(x, y, x + width, y + getHeight());

                        io.github.notenoughupdates.moulconfig.common.IMinecraft mc =
                                io.github.notenoughupdates.moulconfig.common.IMinecraft.INSTANCE;
                        io.github.notenoughupdates.moulconfig.common.IFontRenderer fr =
                                mc.getDefaultFontRenderer();

                        int innerW = width - 20;
                        int headerX = x + 10;
                        int headerW = innerW;
                        // Unlike the item grid, this field has no inner scissor or scroll, so long
                        // search text draws past the field's right edge.
                        ctx.drawDarkRect(headerX, y + 4, headerW, SEARCH_H - 4, true);
                        {
                            int sfW = Math.min(160, headerW - 20);
                            int sfX = headerX + headerW / 2 - sfW / 2;
                            int sfY = y + 4 + 14 - 5;
                            int sfH = 12;
                            ctx.drawColoredRect(sfX - 1, sfY - 1, sfX + sfW + 1, sfY + sfH + 1,
                                    searchFocused ? 0xFFAAAAAA : 0xFF555555);
                            ctx.drawColoredRect(sfX, sfY, sfX + sfW, sfY + sfH, 0xFF1A1A1A);
                            String displayText = searchText.isEmpty() && !searchFocused
                                    ? Tr.of("opbreak.gui.item_search")
                                    : "§f" + searchText + (searchFocused ? "§7|" : "");
                                    ctx.drawString(fr, mc.createLiteral(displayText),
                                    sfX + 3, sfY + 2, -1, false);
                                    searchRect = new int[]{sfX - 1, sfY - 1, sfW + 2, sfH + 2};
                        }
                        List<class_1792> itemList = filteredItems();
                        int startX = x + 10;
                        int startY = y + SEARCH_H + PAD_TOP + PAD_TOP;

                        // The message is drawn where the first row would start.
                        if (itemList.isEmpty()) {
                            ctx.drawString(fr, mc.createLiteral(Tr.of("opbreak.gui.no_stats")),
                                    startX, startY, -1, false);
                            ctx.popScissor();
                            return;
                        }

                        int step = (innerW - CELL_W) / (COLS - 1);
                        // The option's field name picks the stat in StatConverter, in every
                        // language.
                        String statName = ((ProcessedOption.HasField) this.option).getField().getName();
                        for (int i = 0; i < itemList.size(); i++) {
                            int col = i % COLS;
                            int row = i / COLS;
                            int cx  = startX + col * step;
                            int cy  = startY + row * (CELL_H + ROW_GAP);
                            // A fixed border whose alpha matches where the item grid's fade ends.
                            drawCellBorder(ctx, cx, cy, CELL_W, CELL_H, 0xFF1A1A1A, 0x99FFFFFF);
                            renderItemAt(ctx, buildStack(itemList.get(i)), cx + CELL_W / 2, cy + CELL_H / 2 - 6, 2.0f);
                            // Entries with no StatsConfig record show 0, which formatTimestamp
                            // turns into the N/A text.
                            long statValue = StatConverter(statName, itemList.get(i));
                            // The two timestamp stats are formatted as dates, and every other stat
                            // as a count.
                            String formatted = (statName.equals("firstSeen") || statName.equals("lastWarning"))
                                    ? formatTimestamp(statValue)
                                    : formatNumber(statValue);
                            io.github.notenoughupdates.moulconfig.common.text.StructuredText statText =
                                    io.github.notenoughupdates.moulconfig.common.text.StructuredText.of(formatted);
                            int textW = fr.getStringWidth(statText);
                            // The value is centred under the item, 13 units above the cell's
                            // bottom.
                            ctx.drawString(fr, statText, cx + CELL_W / 2 - textW / 2, cy + CELL_H - 13, -1, false);
                        }
                        ctx.popScissor();
                    }

                    // Zero or negative means "never recorded". Otherwise the epoch milliseconds
                    // are shown as day.month.year hour:minute in the system time zone.
                    private String formatTimestamp(long timestamp) {
                        if (timestamp <= 0) return "§cN/A";
                        return "§e" + DateTimeFormatter.ofPattern("dd.MM.yy HH:mm")
                                .withZone(ZoneId.systemDefault())
                                .format(Instant.ofEpochMilli(timestamp));
                    }

                    // Maps a field name to the matching ItemStats value. An unknown name returns 0
                    // instead of throwing, so a misnamed option shows zeros.
                    private long StatConverter(String name, class_1792 item) {
                        ItemStats stats = StatsConfig.get(item);
                        if(stats == null) return 0L;
                        return switch (name) {
                            case "firstSeen" -> stats.firstSeen;
                            case "lastWarning" -> stats.lastWarning;
                            case "itemUses" -> stats.uses;
                            case "preventedUses" -> stats.preventUses;
                            case "warnings" -> stats.warnings;
                            case "broken" -> stats.broken;
                            case "drops" -> stats.drops;
                            case "preventedDrops" -> stats.preventDrops;
                            default -> 0;
                        };
                    }

                    // Same centring as the item grid's renderItemAt, but with a fixed scale and no
                    // animation.
                    private void renderItemAt(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, class_1799 stack, int centerX, int centerY, float scale) {
                        ctx.pushMatrix();
                        ctx.translate(centerX, centerY);
                        ctx.scale(scale, scale);
                        ctx.translate(-8f, -8f);
                        ctx.renderItemStack(MoulConfigPlatform.wrap(stack), 0, 0, null);
                        ctx.popMatrix();
                    }

                    private void drawItemStats(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, io.github.notenoughupdates.moulconfig.common.IFontRenderer fr, io.github.notenoughupdates.moulconfig.common.IMinecraft mc, long statValue, ToolEntry entry, int cx, int cy) {
                        ctx.drawString(fr,
                                io.github.notenoughupdates.moulconfig.common.text.StructuredText.of(formatNumber(statValue)),
                                cx + 20,
                                cy + CELL_H - 10, -1, false);
                    }

                    // From one million up, shows millions to two decimals with a comma and strips
                    // trailing zeros: 1,250,000 gives "1,25m" and 2,000,000 gives "2,00", then
                    // "2,", then "2m". Below that it uses the grouped form with a formatting
                    // prefix.
                    private String formatNumber(long value) {
                        if (value >= 1_000_000) {
                            double millions = value / 1_000_000.0;
                            String formatted = String.format(Locale.GERMANY, "%.2f", millions);
                            if (formatted.contains(",")) {
                                formatted = formatted.replaceAll("0+$", "");
                                formatted = formatted.replaceAll(",$", "");
                            }
                            return formatted + "m";
                        } else {
                            // For example 999999 becomes "999.999", with dot grouping.
                            return "§e" + NUMBER_FORMAT.format(value);
                        }
                    }

                    private void drawCellBorder(io.github.notenoughupdates.moulconfig.common.RenderContext ctx,
                                                int x, int y, int w, int h, int bg, int border) {
                        ctx.drawColoredRect(x, y, x + w, y + h, bg);
                        ctx.drawColoredRect(x, y, x + w, y + 1, border);
                        ctx.drawColoredRect(x, y, x + 1, y + h, border);
                        ctx.drawColoredRect(x + w - 1, y, x + w, y + h, border);
                        ctx.drawColoredRect(x, y + h - 1, x + w, y + h, border);
                    }

                    // Same stack building as the item grid, so the cells look alike in both
                    // editors.
                    private net.minecraft.class_1799 buildStack(class_1792 item) {
                        ToolEntry entry = ItemsConfig.get(item);
                        net.minecraft.class_1799 stack = new net.minecraft.class_1799(item);
                        if (entry != null) {
                            if (entry.customModelData != 0) {
                                stack.method_57379(net.minecraft.class_9334.field_49637,
                                        new net.minecraft.class_9280(
                                                List.of((float) entry.customModelData),
                                                List.of(), List.of(), List.of()));
                            }
                            if (entry.enchanted) {
                                stack.method_57379(net.minecraft.class_9334.field_49641, true);
                            }
                        }
                        return stack;
                    }

                    // The only clickable area is the search field. Clicking anywhere else removes
                    // its focus and is not consumed.
                    @Override
                    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY,
                                              io.github.notenoughupdates.moulconfig.gui.MouseEvent mouseEvent) {
                        if (mouseEvent instanceof io.github.notenoughupdates.moulconfig.gui.MouseEvent.Click click) {
                            if (!click.getMouseState() || click.getMouseButton() != 0) return false;
                            boolean inSearch = mouseX >= searchRect[0] && mouseX < searchRect[0] + searchRect[2]
                                    && mouseY >= searchRect[1] && mouseY < searchRect[1] + searchRect[3];
                            searchFocused = inSearch;
                            return inSearch;
                        }
                        return false;
                    }

                    // Same key handling as the item grid's search, minus the animation reset,
                    // since this editor has none.
                    @Override
                    public boolean keyboardInput(io.github.notenoughupdates.moulconfig.gui.KeyboardEvent event) {
                        if (!searchFocused) return false;
                        if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.KeyPressed kp) {
                            if (kp.getPressed()) {
                                int key = kp.getKeycode();
                                if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER
                                        || key == GLFW.GLFW_KEY_KP_ENTER) {
                                    searchFocused = false; return true;
                                }
                                if (key == GLFW.GLFW_KEY_BACKSPACE && !searchText.isEmpty()) {
                                    searchText = searchText.substring(0, searchText.length() - 1);
                                    return true;
                                }
                            }
                        }
                        if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.CharTyped ct) {
                            if (searchText.length() < 32) searchText += ct.getChar();
                            return true;
                        }
                        return false;
                    }
                    private boolean hit(int mx, int my, int[] r) {
                        return mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
                    }
                }
        );

        // Grid of AnimationsConfig entries with the item grid's search, stagger and detail mode.
        // The detail panel holds a vanilla-animation toggle and a pull-out dropdown. The open
        // dropdown is drawn and clicked through the overlay hooks, so it can extend past the
        // editor's own bounds.
        processor.registerConfigEditor(ConfigItemAnimations.class,
                (option, annotation) -> new io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor(option) {

                    private static final int COLS    = 3;
                    private static final int CELL_W  = 80;
                    private static final int CELL_H  = 60;
                    private static final int GAP     = 10;
                    private static final int PAD_TOP = 8;
                    private static final int ROW_H   = 45;
                    private static final int ROW_GAP = 10;
                    private static final int SEARCH_H = 33;
                    // Size of the closed dropdown box. The open list's header band uses DROP_H
                    // too, so options begin just below it.
                    private static final int DROP_H   = 14;
                    private static final int DROP_W   = 75;
                    private static final int MARK_RGB = 0x55FFFF;

                    private long gridOpenTime = -1;
                    private static final long STAGGER_MS  = 100;
                    private static final long CELL_ANIM_MS = 300;

                    // Same polling-gap check as the item grid. A gap over 200 ms restarts the
                    // stagger.
                    private long lastHeightTime = 0;

                    private String searchText    = "";
                    private boolean searchFocused = false;
                    private int[] searchRect = {0, 0, 0, 0};

                    private int expandedIndex = -1;
                    // -1 means closed. 0 means the pull-out dropdown is open. mouseInput derives
                    // it from action type 10 minus 10, so more dropdowns would use 1, 2 and so on.
                    private int openDropdown  = -1;

                    // Position of the closed pull-out box from the last render. renderOverlay
                    // anchors the open list there. dropdownAbsW is written but the overlay passes
                    // DROP_W directly.
                    private int dropdownAbsX, dropdownAbsY, dropdownAbsW;

                    private final List<int[]> cellRects     = new ArrayList<>();
                    private final List<int[]> expandedRects = new ArrayList<>();
                    // {x, y, w, h, ordinal} for each option in the open list. It is rebuilt in
                    // renderOverlay, not in render.
                    private final List<int[]> dropdownRects = new ArrayList<>();

                    // Filters the keys of AnimationsConfig, not ItemsConfig, with the same
                    // case-insensitive, underscore-as-space match.
                    private List<class_1792> filteredItems() {
                        List<class_1792> all = new ArrayList<class_1792>(AnimationsConfig.getAll().keySet());
                        if (searchText.isEmpty()) return all;
                        String q = searchText.toLowerCase().replace('_', ' ');
                        return all.stream().filter(i -> new class_1799(i).method_7964().getString()
                                .toLowerCase().replace('_', ' ').contains(q))
                                .collect(Collectors.toList());
                    }

                    // Plain stack with no model data or enchantment applied.
                    private class_1799 buildStack(class_1792 item) { return new class_1799(item); }

                    // Unlike the item grid, this skips the lastScreenOpenTime check and also
                    // reports full progress whenever a detail view is open.
                    private float getCellProgress(int index) {
                        if (expandedIndex >= 0) return 1f;
                        if (!searchText.isEmpty()) return 1f;
                        if (gridOpenTime < 0) return 1f;
                        long elapsed = System.currentTimeMillis() - gridOpenTime - (long) index * STAGGER_MS;
                        return Math.max(0f, Math.min(1f, elapsed / (float) CELL_ANIM_MS));
                    }

                    private float getAnimEase(int index) {
                        float t = getCellProgress(index);
                        if (t >= 1f) return 1f;
                        return t < 0.6f ? (float) Math.sin(t / 0.6f * Math.PI / 2) * 1.15f
                                        : 1.15f - 0.15f * ((t - 0.6f) / 0.4f);
                    }

                    // Heights match the item grid: 239 in detail mode and 81 when empty. This call
                    // also closes a detail view whose index has gone past the list.
                    @Override
                    public int getHeight() {
                        long now = System.currentTimeMillis();
                        if (lastHeightTime > 0 && now - lastHeightTime > 200) {
                            gridOpenTime = -1;
                        }
                        lastHeightTime = now;
                        int count = filteredItems().size();
                        // An item removed elsewhere closes its detail view.
                        if (expandedIndex >= count) expandedIndex = -1;
                        if (expandedIndex >= 0) {
                            int subH = 155;
                            return PAD_TOP + CELL_H + 8 + subH + PAD_TOP;
                        }
                        if (count == 0) return PAD_TOP + SEARCH_H + PAD_TOP + 16 + PAD_TOP + PAD_TOP;
                        int rows = (int) Math.ceil(count / (double) COLS);
                        return PAD_TOP + SEARCH_H + PAD_TOP + rows * CELL_H + (rows - 1) * ROW_GAP + PAD_TOP;
                    }

                    @Override
                    public void render(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, int x, int y, int width) {
                        long now = System.currentTimeMillis();
                        if (gridOpenTime < 0) gridOpenTime = now;
                        cellRects.clear();
                        expandedRects.clear();

                        io.github.notenoughupdates.moulconfig.common.IMinecraft mc = io.github.notenoughupdates.moulconfig.common.IMinecraft.INSTANCE;
                        io.github.notenoughupdates.moulconfig.common.IFontRenderer fr = mc.getDefaultFontRenderer();
                        int innerW = width - 20;
                        int startX = x + 10;

                        // Scissored after the hit lists are cleared. getHeight runs here, before
                        // the detail check below.
                        ctx.pushScissor(x, y, x + width, y + getHeight());

                        List<class_1792> itemList = filteredItems();

                        // getHeight, called above, has already closed the detail view if
                        // expandedIndex is past the end of the filtered list.
                        if (expandedIndex >= 0 && expandedIndex < itemList.size()) {
                            class_1792 selItem = itemList.get(expandedIndex);
                            // Centres the selected cell. It is the only entry in cellRects, so
                            // clicking it collapses the view.
                            int cx = startX + innerW / 2 - CELL_W / 2;
                            int cy = y + PAD_TOP;
                            drawCellBorder(ctx, cx, cy, CELL_W, CELL_H, 0xFF1A1A1A, 0xFF4A90D9);
                            renderItemAt(ctx, buildStack(selItem), cx + CELL_W/2, cy + CELL_H/2 - 6, 2.0f, -1);
                            drawItemLabel(ctx, fr, mc, selItem, cx, cy - 3);
                            cellRects.add(new int[]{cx, cy, CELL_W, CELL_H});
                            int subY = cy + CELL_H + 8;
                            renderSubPanel(ctx, fr, mc, selItem, startX, subY, innerW);
                            ctx.popScissor();
                            return;
                        }

                        // Search bar
                        ctx.drawDarkRect(startX, y + 4, innerW, SEARCH_H - 4, true);
                        {
                            int sfW = Math.min(160, innerW - 20), sfX = startX + innerW/2 - sfW/2;
                            int sfY = y + 4 + 14 - 5, sfH = 12;
                            ctx.drawColoredRect(sfX - 1, sfY - 1, sfX + sfW + 1, sfY + sfH + 1,
                                    searchFocused ? 0xFFAAAAAA : 0xFF555555);
                            ctx.drawColoredRect(sfX, sfY, sfX + sfW, sfY + sfH, 0xFF1A1A1A);
                            String displayText = searchText.isEmpty() && !searchFocused
                                    ? Tr.of("opbreak.gui.item_search")
                                    : "§f" + searchText + (searchFocused ? "§7|" : "");

                            int rawW = fr.getStringWidth(mc.createLiteral("§f" + searchText));
                            // Same overflow scroll as the item grid. The inner scissor hides the
                            // scrolled-off start of the text.
                            int scroll = Math.max(0, rawW - (sfW - 6));
                            ctx.pushScissor(sfX, sfY, sfX + sfW, sfY + sfH);
                            ctx.drawString(fr, mc.createLiteral(displayText), sfX + 3 - scroll, sfY + 2, -1, false);
                            ctx.popScissor();
                            searchRect = new int[]{sfX - 1, sfY - 1, sfW + 2, sfH + 2};
                        }

                        if (itemList.isEmpty()) {
                            ctx.drawString(fr, mc.createLiteral(Tr.of("opbreak.gui.no_items")),
                                    startX, y + SEARCH_H + PAD_TOP + PAD_TOP, -1, false);
                            ctx.popScissor(); return;
                        }

                        // Three columns spread over the inner width, as in the item grid: innerW
                        // 300 gives a 110 step.
                        int step = (innerW - CELL_W) / (COLS - 1);
                        int startY = y + SEARCH_H + PAD_TOP + PAD_TOP;
                        kotlin.Pair<Integer, Integer> mouse = mc.getMousePosition();
                        int mx = mouse.getFirst(), my = mouse.getSecond();

                        for (int i = 0; i < itemList.size(); i++) {
                            int col = i % COLS, row = i / COLS;
                            int cx = startX + col * step, cy = startY + row * (CELL_H + ROW_GAP);
                            float t = getCellProgress(i);
                            int alpha = (int)(t * 255), bAlpha = (int)(t * 153);
                            boolean hovered = mx >= cx && mx < cx + CELL_W && my >= cy && my < cy + CELL_H;

                            AnimationEntry entry = AnimationsConfig.get(itemList.get(i));
                            // Entries with a pull-out other than NONE get the marked border. A
                            // missing entry counts as unmarked.
                            boolean hasAnim = entry != null && entry.pullOut != AnimationEntry.AnimationTypePullOut.NONE;
                            // In the has-animation branch, MARK_RGB with the fade alpha as the top byte.
                            int borderColor = hasAnim
                                    ? (hovered ? 0xFFAAFFFF : MARK_RGB | alpha << 24)
                                    : (hovered ? 0xFFFFFFFF : bAlpha << 24 | 0xFFFFFF);
                            drawCellBorder(ctx, cx, cy, CELL_W, CELL_H, alpha << 24 | 0x1A1A1A, borderColor);
                            float scale = hovered ? 2.45f : 2.0f;
                            renderItemAt(ctx, buildStack(itemList.get(i)), cx + CELL_W/2, cy + CELL_H/2 - 6, scale, i);
                            drawItemLabelAlpha(ctx, fr, mc, itemList.get(i), cx, cy - 3, alpha, t);

                            // The checkmark means the vanilla animation flag is on. Entries with
                            // no AnimationEntry also show it.
                            if (alpha > 10 && (entry == null || entry.animation)) {
                                drawCheckmark(ctx, cx + CELL_W - 12, cy);
                            }

                            cellRects.add(new int[]{cx, cy, CELL_W, CELL_H});
                        }
                        ctx.popScissor();
                    }

                    // Only slot 0 exists, since the detail panel has a single toggle.
                    private final LerpingInteger[] toggleAnims = {
                            new LerpingInteger(0, 200),
                    };
                    private final boolean[] lastToggleValues = {false};

                    // Same retarget-and-tick logic as the item grid. idx must be 0 here or the
                    // arrays overflow.
                    private void syncToggleAnim(int idx, boolean value) {
                        if (lastToggleValues[idx] != value) {
                            toggleAnims[idx].setTarget(value ? 100 : 0);
                            toggleAnims[idx].resetTimer();
                            lastToggleValues[idx] = value;
                        }
                        toggleAnims[idx].tick();
                    }

                    // Same layout as the item grid's toggle row. The recorded action type is 0,
                    // which mouseInput reads as the animation toggle.
                    private void renderToggleRow(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
                                                 int x, int y, int w, String label, String description, boolean value, int type) {
                        ctx.drawDarkRect(x, y, w, 48, true);
                        ctx.drawStringCenteredScaledMaxWidth(
                                mc.createLiteral(label), fr,
                                x + w / 6, y + 10, true, w / 3 - 10, 0xFFDDDDDD);
                        renderDescription(ctx, fr, mc, description, x - 5, y - 7, w);
                        int togW = 48, togH = 14;
                        int togX = x + w / 6 - togW / 2;
                        int togY = y + ROW_H - togH - 8;
                        ctx.drawTexturedRect(io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_BAR, togX, togY, togW, togH);
                        float pct = LerpUtils.sigmoidZeroOne(toggleAnims[type].getValue() / 100f);
                        int paddingX = togW - 12;
                        MyResourceLocation pillTex;
                        if (pct < 0.2f) pillTex = io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_OFF;
                        else if (pct < 0.4f) pillTex = io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_ONE;
                        else if (pct < 0.6f) pillTex = io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_TWO;
                        else if (pct < 0.8f) pillTex = io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_THREE;
                        else pillTex = io.github.notenoughupdates.moulconfig.GuiTextures.TOGGLE_ON;
                        ctx.drawTexturedRect(pillTex, togX + (int)(pct * paddingX), togY, 12, togH);
                        expandedRects.add(new int[]{togX, togY, togW, togH, type, expandedIndex});
                    }

                    // The dropdown row sits one row below the toggle. The open list is not drawn
                    // here, so it can be layered above everything else by renderOverlay.
                    private void renderSubPanel(RenderContext ctx, IFontRenderer fr, IMinecraft mc, class_1792 item, int x, int y, int w) {
                        AnimationEntry entry = AnimationsConfig.get(item);
                        if (entry == null) return;
                        syncToggleAnim(0, entry.animation);
                        renderToggleRow(ctx, fr, mc, x, y, w, "Vanilla Animation",
                                Tr.of("opbreak.gui.vanilla_anim.d"), entry.animation, 0);
                        renderDropdownRowPullOut(ctx, fr, mc, item, x, y + ROW_H + ROW_GAP, w, "Pull Out",
                                Tr.of("opbreak.gui.pullout.d"), entry.pullOut);
                    }

                    private void renderDropdownRowPullOut(RenderContext ctx, IFontRenderer fr, IMinecraft mc, class_1792 item,
                                                          int x, int y, int w, String label, String description, AnimationEntry.AnimationTypePullOut current) {
                        ctx.drawDarkRect(x, y, w, 48, true);
                        ctx.drawStringCenteredScaledMaxWidth(
                                mc.createLiteral(label), fr,
                                x + w / 6, y + 10, true, w / 3 - 10, 0xFFDDDDDD);
                        renderDescription(ctx, fr, mc, description, x - 5, y - 7, w);
                        // Centres the 75-wide box on the left third's midpoint, as the toggle
                        // switch is.
                        int dX = x + w / 6 - DROP_W / 2;
                        int dY = y + ROW_H - DROP_H - 8;
                        renderDropdownClosed(ctx, fr, mc, dX, dY, DROP_W, pullOutLabel(current));
                        // Action type 10 refers to dropdown 0. The stored index lets stale
                        // rectangles be told apart.
                        expandedRects.add(new int[]{dX, dY, DROP_W, DROP_H, 10, expandedIndex});
                        // The anchor is only updated while the list is open. A stale value from an
                        // earlier layout is refreshed by this render before the overlay draws.
                        if (openDropdown == 0) { dropdownAbsX = dX; dropdownAbsY = dY; }
                    }

                    private void renderDropdownClosed(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
                                                      int x, int y, int w, String text) {
                        ctx.drawDarkRect(x, y, w, DROP_H, false);
                        ctx.drawString(fr, mc.createLiteral(text), x + 3, y + 3, 0xFFA0A0A0, false);
                        ctx.drawOpenCloseTriangle(true, x + w - 10, y + 4, 6, 6, 0xFFFFFFFF);
                    }

                    // A 16-unit frame and header plus 12 per option. Five values give 16 + 60 =
                    // 76. The options start at DROP_H + 1 = 15, so the last one ends one unit
                    // above the frame's bottom edge.
                    private static int dropdownOverlayHeight() {
                        return 16 + 12 * AnimationEntry.AnimationTypePullOut.values().length;
                    }

                    private void renderDropdownOpenPullOut(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
                                                           int x, int y, int w, AnimationEntry.AnimationTypePullOut current, class_1792 item) {
                        AnimationEntry.AnimationTypePullOut[] vals = AnimationEntry.AnimationTypePullOut.values();
                        int overlayH = dropdownOverlayHeight();
                        // White rectangle with a dark rectangle inset by one unit, giving a
                        // one-unit frame. A white line at DROP_H divides the header from the
                        // options.
                        ctx.drawColoredRect(x, y, x + w, y + overlayH, 0xFFFFFFFF);
                        ctx.drawColoredRect(x + 1, y + 1, x + w - 1, y + overlayH - 1, 0xFF202026);
                        ctx.drawColoredRect(x + 1, y + DROP_H, x + w - 1, y + DROP_H + 1, 0xFFFFFFFF);
                        ctx.drawString(fr, mc.createLiteral(pullOutLabel(current)), x + 3, y + 3, 0xFFA0A0A0, false);
                        ctx.drawOpenCloseTriangle(false, x + w - 10, y + 4, 6, 6, 0xFFFFFFFF);
                        int optY = y + DROP_H + 1;
                        for (AnimationEntry.AnimationTypePullOut val : vals) {
                            // Only the currently selected value gets a lighter row background.
                            if (current == val) {
                                ctx.drawColoredRect(x + 1, optY, x + w - 1, optY + 11, 0xFF2E2E38);
                            }
                            ctx.drawString(fr, mc.createLiteral(pullOutLabel(val)), x + 3, optY + 2, 0xFFA0A0A0, false);
                            // Pool markers appear only in RANDOM mode, and only for values
                            // AnimationEntry.isPlayable accepts. Each shows a checkmark when in
                            // the pool and a cross when not.
                            if (current == AnimationEntry.AnimationTypePullOut.RANDOM && AnimationEntry.isPlayable(val)) {
                                if (AnimationsConfig.isInRandomPool(item, val)) {
                                    drawCheckmark(ctx, x + w - 14, optY);
                                } else {
                                    ctx.drawTexturedRect(CROSS, x + w - 13, optY + 1, 10, 10);
                                }
                            }
                            // The hit rows are 12 tall with no gaps. The ordinal is stored so a
                            // click can map straight back to the enum value.
                            dropdownRects.add(new int[]{x, optY, w, 12, val.ordinal()});
                            optY += 12;
                        }
                        dropdownAbsW = w;
                    }

                    // Draws the open dropdown after the main pass. It clears last frame's option
                    // rectangles first, so when the list is closed no option can be hit.
                    @Override
                    public void renderOverlay(RenderContext ctx, int x, int y, int width) {
                        dropdownRects.clear();

                        if (openDropdown != 0 || expandedIndex < 0) return;

                        List<class_1792> itemList = filteredItems();
                        if (expandedIndex >= itemList.size()) return;
                        AnimationEntry entry = AnimationsConfig.get(itemList.get(expandedIndex));
                        if (entry == null) return;
                        IMinecraft mc = IMinecraft.INSTANCE;
                        IFontRenderer fr = mc.getDefaultFontRenderer();
                        int overlayH = dropdownOverlayHeight();
                        int dY = dropdownAbsY;
                        int screenH = mc.getScaledHeight();
                        // Pulls the list up so it fits on screen. With a screen height of 240, an
                        // anchor at 200 and a 76-unit list, it starts at 164. It never goes above
                        // 0.
                        if (dY + overlayH > screenH) dY = Math.max(0, screenH - overlayH);
                        renderDropdownOpenPullOut(ctx, fr, mc, dropdownAbsX, dY, DROP_W, entry.pullOut, itemList.get(expandedIndex));
                    }

                    // While the list is open, this takes every left or right press. It returns
                    // true even for clicks outside the list, which closes it, so the click does
                    // not also land on the grid below.
                    @Override
                    public boolean mouseInputOverlay(int x, int y, int width, int mouseX, int mouseY,
                                                     io.github.notenoughupdates.moulconfig.gui.MouseEvent mouseEvent) {
                        if (openDropdown != 0) return false;
                        if (mouseEvent instanceof io.github.notenoughupdates.moulconfig.gui.MouseEvent.Click click) {
                            if (!click.getMouseState()) return false;
                            int button = click.getMouseButton();
                            if (button != 0 && button != 1) return false;
                            List<class_1792> itemList = filteredItems();
                            if (expandedIndex >= 0 && expandedIndex < itemList.size()) {
                                class_1792 item = itemList.get(expandedIndex);
                                for (int[] r : dropdownRects) {
                                    if (!hit(mouseX, mouseY, r)) continue;
                                    AnimationEntry.AnimationTypePullOut val = AnimationEntry.AnimationTypePullOut.values()[r[4]];
                                    // A right click edits the random pool. It only works in RANDOM
                                    // mode and plays a click sound only when toggleRandomPool
                                    // reports success. Either way the list stays open.
                                    if (button == 1) {
                                        if (AnimationsConfig.getPullOut(item) == AnimationEntry.AnimationTypePullOut.RANDOM
                                                && AnimationsConfig.toggleRandomPool(item, val)) {
                                            UISounds.click();
                                        }
                                    } else {
                                        // A left click picks the value and closes the list.
                                        AnimationsConfig.setPullOut(item, val);
                                        openDropdown = -1;
                                    }
                                    return true;
                                }
                            }
                            openDropdown = -1;
                            return true;
                        }
                        return false;
                    }

                    private String pullOutLabel(AnimationEntry.AnimationTypePullOut val) {
                        return switch (val) {
                            case NONE   -> "§cNONE";
                            case RANDOM -> "§aRANDOM";
                            default     -> val.name();
                        };
                    }

                    // Tests hotspots first, then the search field, then cells. Only left presses
                    // are handled.
                    @Override
                    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY,
                                              io.github.notenoughupdates.moulconfig.gui.MouseEvent mouseEvent) {
                        if (mouseEvent instanceof io.github.notenoughupdates.moulconfig.gui.MouseEvent.Click click) {
                            if (!click.getMouseState() || click.getMouseButton() != 0) return false;
                            List<class_1792> itemList = filteredItems();
                            for (int[] r : expandedRects) {
                                if (!hit(mouseX, mouseY, r)) continue;
                                int type = r[4];
                                // Flips the stored flag through AnimationsConfig directly. The
                                // next render picks up the new value through syncToggleAnim.
                                if (type == 0) {
                                    if (expandedIndex >= 0 && expandedIndex < itemList.size()) {
                                        class_1792 item = itemList.get(expandedIndex);
                                        AnimationsConfig.setAnimationEnabled(item, !AnimationsConfig.isAnimationEnabled(item));
                                    }
                                    return true;
                                }
                                // Toggles the dropdown. Clicking its box while open closes it
                                // again.
                                if (type == 10) {
                                    int which = type - 10;
                                    openDropdown = (openDropdown == which) ? -1 : which;
                                    return true;
                                }
                            }
                            // A click anywhere else while the list is open just closes it. It does
                            // not also focus search or open a cell.
                            if (openDropdown >= 0) { openDropdown = -1; return true; }

                            boolean inSearch = expandedIndex < 0 && mouseX >= searchRect[0] && mouseX < searchRect[0] + searchRect[2]
                                    && mouseY >= searchRect[1] && mouseY < searchRect[1] + searchRect[3];
                            searchFocused = inSearch;
                            if (inSearch) return true;
                            for (int i = 0; i < cellRects.size(); i++) {
                                if (!hit(mouseX, mouseY, cellRects.get(i))) continue;
                                // Collapsing also closes the dropdown and replays the grid
                                // animation.
                                if (expandedIndex >= 0) { expandedIndex = -1; openDropdown = -1; gridOpenTime = -1; }
                                else { expandedIndex = i; }
                                return true;
                            }
                        }
                        return false;
                    }

                    // Search keys behave as in the item grid. Otherwise Escape first closes an
                    // open dropdown and only closes the detail view on a second press.
                    @Override
                    public boolean keyboardInput(io.github.notenoughupdates.moulconfig.gui.KeyboardEvent event) {
                        if (searchFocused) {
                            if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.KeyPressed kp) {
                                if (kp.getPressed()) {
                                    int key = kp.getKeycode();
                                    if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                                        searchFocused = false; return true;
                                    }
                                    if (key == GLFW.GLFW_KEY_BACKSPACE && !searchText.isEmpty()) {
                                        searchText = searchText.substring(0, searchText.length() - 1);
                                        gridOpenTime = -1;
                                        return true;
                                    }
                                }
                            }
                            if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.CharTyped ct) {
                                if (searchText.length() < 32) { searchText += ct.getChar(); gridOpenTime = -1; }
                                return true;
                            }
                            return false;
                        }
                        if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.KeyPressed kp) {
                            if (kp.getPressed() && kp.getKeycode() == GLFW.GLFW_KEY_ESCAPE) {
                                if (openDropdown >= 0) { openDropdown = -1; return true; }
                                if (expandedIndex >= 0) {
                                    expandedIndex = -1;
                                    gridOpenTime = -1;
                                    return true;
                                }
                            }
                        }
                        return false;
                    }

                    // Detail-view label with the same trim-and-dot truncation as the fading label,
                    // with no fade or scale.
                    private void drawItemLabel(RenderContext ctx, IFontRenderer fr, IMinecraft mc, class_1792 item, int cx, int cy) {
                        String raw = new class_1799(item).method_7964().getString();
                        StructuredText.Mutable txt = mc.createLiteral(raw);
                        int tw = fr.getStringWidth(txt);
                        while (tw > CELL_W - 4 && raw.length() > 1) {
                            raw = raw.substring(0, raw.length() - 1);
                            txt = mc.createLiteral(raw.stripTrailing() + ".");
                            tw = fr.getStringWidth(txt);
                        }
                        ctx.drawString(fr, txt, cx + CELL_W / 2 - tw / 2, cy + CELL_H - 10, -1, false);
                    }

                    private void drawItemLabelAlpha(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
                                                    class_1792 item, int cx, int cy, int alpha, float t) {
                        String raw = new class_1799(item).method_7964().getString();
                        StructuredText.Mutable txt = mc.createLiteral(raw);
                        int tw = fr.getStringWidth(txt);
                        while (tw > CELL_W - 4 && raw.length() > 1) {
                            raw = raw.substring(0, raw.length() - 1);
                            txt = mc.createLiteral(raw.stripTrailing() + ".");
                            tw  = fr.getStringWidth(txt);
                        }
                        // The alpha byte fades plain white text in step with the cell.
                        int color = alpha << 24 | 0xFFFFFF;
                        float ease = t < 0.6f ? (float) Math.sin(t / 0.6f * Math.PI / 2) * 1.15f
                                : 1.15f - 0.15f * ((t - 0.6f) / 0.4f);
                        float scale = Math.max(0.01f, ease);
                        int tx = cx + CELL_W / 2 - tw / 2;
                        int ty = cy + CELL_H - 10;
                        ctx.pushMatrix();
                        ctx.translate(tx + tw / 2f, ty + 4f);
                        ctx.scale(scale, scale);
                        ctx.translate(-tw / 2f, -4f);
                        ctx.drawString(fr, txt, 0, 0, color, false);
                        ctx.popMatrix();
                    }

                    // The detail cell passes index -1. Since getCellProgress returns 1 whenever a
                    // detail view is open, the ease is 1 in that mode.
                    private void renderItemAt(RenderContext ctx, class_1799 stack, int cx, int cy, float baseScale, int index) {
                        float ease = getAnimEase(index);
                        float scale = baseScale * ease;
                        ctx.pushMatrix();
                        ctx.translate(cx, cy);
                        ctx.scale(scale, scale);
                        ctx.translate(-8f, -8f);
                        ctx.renderItemStack(MoulConfigPlatform.wrap(stack), 0, 0, null);
                        ctx.popMatrix();
                    }

                    // Draws the mark as eight 2-by-2 squares at offsets from the box corner.
                    private void drawCheckmark(RenderContext ctx, int boxX, int boxY) {
                        int[][] px = {
                        {1,4},{2,5},{3,6},{4,6},{5,5},{6,4},{7,3},{8,2}
                        };

                        float b = 2f;

                        // A darker, translucent copy offset one unit right and down is drawn
                        // first, so the opaque pass covers it except at the lower-right edges.
                        for (int[] p : px) {
                            float sx = boxX + p[0] + 1;
                            float sy = boxY + p[1] + 1;
                            ctx.drawColoredRect((int)sx, (int)sy, (int)(sx+b), (int)(sy+b), 0xCC0A2A0A);
                        }

                        for (int[] p : px) {
                            float fx = boxX + p[0];
                            float fy = boxY + p[1];
                            ctx.drawColoredRect((int)fx, (int)fy, (int)(fx+b), (int)(fy+b), 0xFF55FF55);
                        }
                    }

                    private void drawCellBorder(RenderContext ctx, int x, int y, int w, int h, int bg, int border) {
                        ctx.drawColoredRect(x, y, x + w, y + h, bg);
                        ctx.drawColoredRect(x, y, x + w, y + 1, border);
                        ctx.drawColoredRect(x, y, x + 1, y + h, border);
                        ctx.drawColoredRect(x + w - 1, y, x + w, y + h, border);
                        ctx.drawColoredRect(x, y + h - 1, x + w, y + h, border);
                    }

                    private void renderDescription(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
                                                   String description, int x, int y, int w) {
                        int descX = x + 5 + w / 3, descW = w * 2 / 3 - 10;
                        ctx.pushMatrix(); ctx.translate(descX, y + 5);
                        java.util.List<StructuredText> lines = fr.splitText(mc.createLiteral(description), descW);
                        float lineH = fr.getHeight() + 1, totalH = lines.size() * lineH;
                        ctx.translate(0, Math.max(0f, (35f - totalH) / 2f));
                        for (StructuredText line : lines) {
                            ctx.drawString(fr, line, 0, 0, 0xC0C0C0, false);
                            ctx.translate(0, lineH);
                        }
                        ctx.popMatrix();
                    }

                    private boolean hit(int mx, int my, int[] r) {
                        return mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
                    }
                }
        );

        // Inventory picker that draws a copy of the player's inventory slots from class_1661 and a
        // name field. A left click on a slot adds that stack's class_1792 to ItemsConfig, and a
        // right click removes it. The field resolves typed names, with one tab completion, into a
        // class_1792 to add, and its border briefly takes a colour that depends on the result.
        processor.registerConfigEditor(ConfigInventorySelect.class,
                (option, annotation) -> new io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor(option) {

                    private static final float SCALE         = 1.5f;
                    private static final int   BASE_SLOT_SIZE = 18;
                    // (int)(18 * 1.5) = 27 units per slot. Items are drawn at 1.5 times normal
                    // size to match.
                    private static final int   SLOT_SIZE     = (int)(BASE_SLOT_SIZE * SCALE);
                    private static final int   COLS          = 9;
                    private static final int   ROWS          = 4;
                    private static final int   BORDER        = 3;
                    private static final int   PAD_V         = 10;

                    // Capped at 64 characters by keyboardInput. Enter, Escape and committing by
                    // clicking outside all clear it.
                    private String  inputText    = "";

                    private boolean inputFocused = false;

                    // Field hit box from the last full render. It keeps its old value when render
                    // stops early.
                    private int[] inputRect = {0, 0, 0, 0};

                    private static final int INPUT_H  = 33;
                    // Nine by four slots of 27 plus a 3-unit border on each side: 249 wide and 114
                    // tall.
                    private static final int GRID_W   = COLS * SLOT_SIZE + 2 * BORDER;
                    private static final int GRID_H   = ROWS * SLOT_SIZE + 2 * BORDER;

                    // {x, y, inventory index} for every drawn slot. The slot size is implied by
                    // SLOT_SIZE.
                    private final List<int[]> slotRects = new ArrayList<>();
                    private static final int HEADER_H = 45;
                    private static final int HEADER_GAP = 6;

                    // While the current time is before feedbackUntil, the field border blends from
                    // feedbackColor back to the default grey.
                    private long feedbackUntil = 0;
                    private int feedbackColor = 0xFF555555;
                    // Recomputed every render while focused, so Tab accepts the suggestion shown
                    // in the last frame.
                    private String tabSuggestion = "";

                    // Fixed height: 10 + 45 + 6 + 114 + 8 + 33 - 4 + 10 = 222.
                    @Override
                    public int getHeight() {
                        return PAD_V + HEADER_H + HEADER_GAP + GRID_H
                            + 8 + INPUT_H - 4 + PAD_V;
                    }

                    @Override
                    public void render(io.github.notenoughupdates.moulconfig.common.RenderContext ctx, int x, int y, int width) {
                        slotRects.clear();

                        io.github.notenoughupdates.moulconfig.common.IMinecraft imc = io.github.notenoughupdates.moulconfig.common.IMinecraft.INSTANCE;
                        io.github.notenoughupdates.moulconfig.common.IFontRenderer fr = imc.getDefaultFontRenderer();

                        int headerX = x + 10, headerY = y + PAD_V, headerW = width - 20;
                        ctx.drawDarkRect(headerX, headerY, headerW, INPUT_H, true);
                        {
                            // The description box is widened and shifted left of the usual
                            // two-thirds layout, and the wrapped text is centred vertically in 35
                            // units.
                            int descX = headerX + headerW / 3 - 70, descW = headerW * 2 / 3 + 50;
                            ctx.pushMatrix(); ctx.translate(descX, headerY);
                            List<io.github.notenoughupdates.moulconfig.common.text.StructuredText> lines =
                                    fr.splitText(imc.createLiteral(Tr.of("opbreak.gui.additem.desc")), descW);
                            float lineH = fr.getHeight() + 1, totalH = lines.size() * lineH;
                            ctx.translate(0, Math.max(0f, (35f - totalH) / 2f));
                            for (io.github.notenoughupdates.moulconfig.common.text.StructuredText line : lines) {
                                ctx.drawString(fr, line, 0, 0, 0xC0C0C0C0, false);
                                ctx.translate(0, lineH);
                            }
                            ctx.popMatrix();
                        }

                        // Centres the grid in the inner width. The 16 subtracted at the origin
                        // pulls it up so it overlaps the header's lower part.
                        int originX = x + 10 + (width - 20)/2 - GRID_W / 2;
                        int originY = y + PAD_V + HEADER_H + HEADER_GAP - 16;
                        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
                        // When class_310.method_1551().field_1724 is null, render stops after the
                        // header. No grid, field or slot rectangles are drawn, and mouseInput
                        // returns false for the same case.
                        if (mc.field_1724 == null) return;
                        net.minecraft.class_1661 inventory = mc.field_1724.method_31548();

                        int innerW = width - 20;

                        // The light fill is drawn first, then darker top and left edges and white
                        // bottom and right edges on top.
                        ctx.drawColoredRect(originX, originY, originX + GRID_W, originY + GRID_H, 0xFFC6C6C6);
                        ctx.drawColoredRect(originX,               originY,            originX + GRID_W, originY + 1,          0xFF373737);
                        ctx.drawColoredRect(originX,               originY,            originX + 1,      originY + GRID_H,     0xFF373737);
                        ctx.drawColoredRect(originX,               originY + GRID_H-1, originX + GRID_W, originY + GRID_H,     0xFFFFFFFF);
                        ctx.drawColoredRect(originX + GRID_W-1,    originY,            originX + GRID_W, originY + GRID_H,     0xFFFFFFFF);

                        for (int row = 0; row < ROWS; row++) {
                            for (int col = 0; col < COLS; col++) {
                                // The three upper rows show inventory indices 9 to 35. The bottom
                                // row shows 0 to 8. Row 1, column 4 maps to 9 + 9 + 4 = 22.
                                int invIndex = row < 3 ? 9 + row * 9 + col : col;
                                int slotX = originX + BORDER + col * SLOT_SIZE;
                                int slotY = originY + BORDER + row * SLOT_SIZE;

                                // Each slot gets its own bevel with edge colours opposite to the
                                // outer frame, then an inner fill that leaves the one-unit edges
                                // visible.
                                ctx.drawColoredRect(slotX,                slotY,                slotX + SLOT_SIZE,     slotY + 1,                  0xFF373737);
                                ctx.drawColoredRect(slotX,                slotY,                slotX + 1,             slotY + SLOT_SIZE,          0xFF373737);
                                ctx.drawColoredRect(slotX,                slotY + SLOT_SIZE-1,  slotX + SLOT_SIZE,     slotY + SLOT_SIZE,          0xFFFFFFFF);
                                ctx.drawColoredRect(slotX + SLOT_SIZE-1,  slotY,                slotX + SLOT_SIZE,     slotY + SLOT_SIZE,          0xFFFFFFFF);
                                ctx.drawColoredRect(slotX+1,              slotY+1,              slotX+SLOT_SIZE-1,     slotY+SLOT_SIZE-1,          0xFF8B8B8B);

                                net.minecraft.class_1799 stack = inventory.method_5438(invIndex);
                                if (!stack.method_7960()) {
                                    ctx.pushMatrix();
                                    ctx.translate(slotX + 1f,
                                            slotY + 1f);
                                    ctx.scale(SCALE, SCALE);
                                    ctx.renderItemStack(MoulConfigPlatform.wrap(stack), 0, 0, null);
                                    ctx.popMatrix();
                                    // A translucent tint over slots whose class_1792 is already in
                                    // ItemsConfig, so a left click on them does nothing.
                                    if (ItemsConfig.contains(stack.method_7909()))
                                        ctx.drawColoredRect(slotX+1, slotY+1, slotX+SLOT_SIZE-1, slotY+SLOT_SIZE-1, 0x5500FF00);
                                }

                                slotRects.add(new int[]{slotX, slotY, invIndex});
                            }
                        }

                        int ifHeaderY = originY + GRID_H + PAD_V - 2, ifHeaderX = x + PAD_V, ifHeaderW = width - PAD_V * 2;
                        ctx.drawDarkRect(ifHeaderX, ifHeaderY, ifHeaderW, INPUT_H - 4, true);

                        // A suggestion is only looked up while focused. An unfocused field shows
                        // no completion, and Tab has nothing to accept.
                        tabSuggestion = inputFocused ? findSuggestion(inputText) : "";

                        net.minecraft.class_1792 previewItem = null;

                        // The preview follows the suggestion when there is one, otherwise the raw
                        // text.
                        String resolveTarget = !tabSuggestion.isEmpty() ? tabSuggestion
                                : inputText;

                        if (!resolveTarget.isEmpty()) {
                            // Lowercased with spaces turned into underscores, and given the
                            // "minecraft:" namespace when no colon is present. "Oak Log" becomes
                            // "minecraft:oak_log". tryAddItemByName normalises the same way, so
                            // the preview and the added entry agree.
                            String norm = resolveTarget.toLowerCase().replace(' ', '_');
                            if (!norm.contains(":")) norm = "minecraft:" + norm;

                            // A name that cannot be parsed just shows no preview.
                            try {
                                net.minecraft.class_2960 rid = net.minecraft.class_2960.method_60654(norm);

                                net.minecraft.class_1792 candidate =
                                        net.minecraft.class_7923.field_41178.method_63535(rid);

                                // A lookup that gives null or class_1802.field_8162 is treated as
                                // "no match", the same test tryAddItemByName applies.
                                if (candidate != null && candidate != net.minecraft.class_1802.field_8162)
                                    previewItem = candidate;

                            } catch (Exception ignored) {}
                        }

                        int itemSize = 16, itemGap = 6;

                        int ifW = Math.min(160, ifHeaderW - 20);
                        // The field and the preview icon are centred together. A match therefore
                        // shifts the field left by (6 + 16) / 2 = 11.
                        int combinedW = ifW + (previewItem != null ? itemGap + itemSize : 0);
                        int ifX = ifHeaderX + ifHeaderW / 2 - combinedW / 2;
                        int ifY = ifHeaderY + 14 - 5;
                        int ifH = 12;

                        int itemX = ifX + ifW + itemGap;
                        int itemY = ifHeaderY + 14 - itemSize / 2;

                        if (previewItem != null) {
                            ctx.pushMatrix();
                            ctx.translate(itemX, itemY);
                            ctx.renderItemStack(MoulConfigPlatform.wrap( new net.minecraft.class_1799(previewItem)), 0, 0, null);
                            ctx.popMatrix();
                        }

                        int borderCol;
                        // The border fades linearly over 600 ms from feedbackColor to 0x55 per
                        // channel. With 300 ms left t is 0.5, so a red channel of 0x2E becomes (46
                        // + 85) / 2 = 65.
                        if (System.currentTimeMillis() < feedbackUntil) {
                            float t = (feedbackUntil - System.currentTimeMillis()) / 600f;
                            int r = (int)(((feedbackColor >> 16) & 0xFF) * t + 0x55 * (1 - t));
                            int g = (int)(((feedbackColor >> 8)  & 0xFF) * t + 0x55 * (1 - t));
                            int b = (int)((feedbackColor & 0xFF)          * t + 0x55 * (1 - t));
                            borderCol = 0xFF000000 | (r << 16) | (g << 8) | b;
                        } else {
                            borderCol = inputFocused ? 0xFFAAAAAA : 0xFF555555;
                        }

                        ctx.drawColoredRect(ifX - 1, ifY - 1, ifX + ifW + 1, ifY + ifH + 1, borderCol);
                        ctx.drawColoredRect(ifX, ifY, ifX + ifW, ifY + ifH, 0xFF1A1A1A);

                        // Three display cases: placeholder when empty and unfocused, typed text
                        // plus the rest of the suggestion when one exists, and otherwise the plain
                        // text with a cursor mark when focused.
                        String ifDisplay;
                        if (inputText.isEmpty() && !inputFocused) {
                            ifDisplay = Tr.of("opbreak.gui.item_input");
                        } else if (inputFocused && !tabSuggestion.isEmpty()) {
                            // findSuggestion guarantees the suggestion starts with the normalised
                            // input, so cutting at its length is always in range. With input "ab"
                            // and suggestion "abc_d" the shaded tail is "c_d".
                            ifDisplay = "§f" + inputText + "§8" + tabSuggestion.substring(inputText.toLowerCase().replace(' ', '_').length()) + "§7|";
                        } else {
                            ifDisplay = "§f" + inputText + (inputFocused ? "§7|" : "");
                        }

                        int rawTextW = fr.getStringWidth(imc.createLiteral("§f" + inputText));
                        int availableW = ifW - 6;
                        // Only the typed text is measured, not the suggestion, so the end of the
                        // typed text stays in view and the tail may be clipped.
                        int scrollX = Math.max(0, rawTextW - availableW);

                        ctx.pushScissor(ifX, ifY, ifX + ifW, ifY + ifH);
                        ctx.drawString(fr, imc.createLiteral(ifDisplay), ifX + 3 - scrollX, ifY + 2, -1, false);
                        ctx.popScissor();

                        // Stored one unit larger than the field on each side, matching its drawn
                        // outline.
                        inputRect = new int[]{ifX - 1, ifY - 1, ifW + 2, ifH + 2};
                    }

                    // Takes left and right presses only. A click in the field focuses it. Any
                    // other click first commits a focused field, then is tested against the slots.
                    @Override
                    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY,
                                              io.github.notenoughupdates.moulconfig.gui.MouseEvent mouseEvent) {
                        if (mouseEvent instanceof io.github.notenoughupdates.moulconfig.gui.MouseEvent.Click click) {
                            if (!click.getMouseState()) return false;
                            int btn = click.getMouseButton();
                            if (btn != 0 && btn != 1) return false;
                            net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
                            if (mc.field_1724 == null) return false;
                            net.minecraft.class_1661 inventory = mc.field_1724.method_31548();

                            boolean inInput = mouseX >= inputRect[0] && mouseX < inputRect[0] + inputRect[2]
                                    && mouseY >= inputRect[1] && mouseY < inputRect[1] + inputRect[3];

                            // Clicking the field again while focused keeps the current text.
                            if (inInput) { inputFocused = true; return true; }

                            // Committing by clicking away behaves like Enter: try to add the name,
                            // flash the border, clear the text.
                            if (inputFocused && !inInput) {
                                inputFocused = false; applyFeedback(inputText.trim()); inputText = "";
                            }

                            for (int[] r : slotRects) {
                                int sx = r[0], sy = r[1], invIndex = r[2];
                                if (mouseX < sx || mouseX >= sx + SLOT_SIZE
                                        || mouseY < sy || mouseY >= sy + SLOT_SIZE) continue;
                                net.minecraft.class_1799 stack = inventory.method_5438(invIndex);
                                // An empty slot still consumes the click, so it does not pass
                                // through to other editors.
                                if (stack.method_7960()) return true;
                                net.minecraft.class_1792 item = stack.method_7909();
                                // An item already listed is ignored on left click. New entries are
                                // enabled, and only stacks with durability carry over the stack's
                                // enchanted state.
                                if (btn == 0) {
                                    if (!ItemsConfig.contains(item)) {
                                        boolean enchanted = stack.method_7942();
                                        int cmd = ModelData.getCustomModelData(stack);
                                        if (stack.method_7936() > 0) {
                                            // The starting durability is a tenth of the maximum,
                                            // but at least 10. A maximum of 250 gives 25, and 59
                                            // gives round(5.9) = 6, raised to 10.
                                            int durability = Math.max(10, Math.round(stack.method_7936() * 0.1f));
                                            ItemsConfig.add(item, durability, true, enchanted, cmd);
                                        } else {
                                            ItemsConfig.add(item, 0, true, false, cmd);
                                        }
                                        UISounds.click();
                                    }
                                } else {
                                    // A right click removes the item only if it is listed, and
                                    // plays a sound only then.
                                    if (ItemsConfig.contains(item)) { ItemsConfig.remove(item); UISounds.click(); }
                                }
                                return true;
                            }
                            // A click outside the field and every slot is not consumed, though it
                            // may already have committed the field above.
                            return false;
                        }
                        return false;
                    }

                    // Returns 0 for empty input, -1 when the name cannot be parsed or resolves to
                    // nothing, 2 when the item is already listed, and 1 after adding. Items added
                    // this way always start with enchanted false and model data 0.
                    private int tryAddItemByName(String input) {
                        if (input.isEmpty()) return 0;
                        String normalized = input.toLowerCase().replace(' ', '_');
                        if (!normalized.contains(":")) normalized = "minecraft:" + normalized;
                        net.minecraft.class_2960 id;
                        try { id = net.minecraft.class_2960.method_60654(normalized); }
                        catch (Exception e) { return -1; }
                        net.minecraft.class_1792 item = net.minecraft.class_7923.field_41178.method_63535(id);
                        if (item == null || item == net.minecraft.class_1802.field_8162) return -1;
                        // Already-listed items are reported but left untouched.
                        if (ItemsConfig.contains(item)) return 2;
                        if (item.method_7854().method_7936() > 0) {
                            // Same starting durability rule as adding from a slot: a tenth of the
                            // maximum, at least 10.
                            int durability = Math.max(10, Math.round(item.method_7854().method_7936() * 0.1f));
                            ItemsConfig.add(item, durability, true, false, 0);
                        } else {
                            ItemsConfig.add(item, 0, true, false, 0);
                        }
                        if (net.minecraft.class_310.method_1551().field_1724 != null)
                            net.minecraft.class_310.method_1551().field_1724.method_5783(
                                    net.minecraft.class_3417.field_14622.comp_349(), 1.0f, 1.0f);
                        return 1;
                    }

                    // Every commit starts a 600 ms border flash. Results 0 and -1 share the
                    // default colour, so an empty commit flashes like a failed one.
                    private void applyFeedback(String input) {
                        int result = tryAddItemByName(input.trim());
                        feedbackUntil = System.currentTimeMillis() + 600;
                        feedbackColor = switch (result) {
                            case 1  -> 0xFF2ECC40;
                            case 2  -> 0xFFFFAA00;
                            default -> 0xFFFF4136;
                        };
                    }

                    // Returns the first registry path that starts with the normalised input and is
                    // longer than it, in the order method_10235 iterates. An exact match yields no
                    // suggestion, and "minecraft:" or other namespaces in the input are never
                    // matched against paths.
                    private String findSuggestion(String input) {
                        if (input.isEmpty()) return "";
                        String query = input.toLowerCase().replace(' ', '_');
                        for (net.minecraft.class_2960 id : net.minecraft.class_7923.field_41178.method_10235()) {
                            String path = id.method_12832();
                            if (path.startsWith(query) && !path.equals(query)) {
                                return path;
                            }
                        }
                        return "";
                    }

                    @Override
                    public boolean keyboardInput(io.github.notenoughupdates.moulconfig.gui.KeyboardEvent event) {
                        // Keys are ignored unless the field has focus. While focused, every typed
                        // character is consumed.
                        if (!inputFocused) return false;
                        if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.KeyPressed kp) {
                            if (kp.getPressed()) {
                                int key = kp.getKeycode();
                                // Tab replaces the text with the suggestion, which is a bare path
                                // without namespace. Later normalisation adds "minecraft:" back.
                                if (key == GLFW.GLFW_KEY_TAB && !tabSuggestion.isEmpty()) {
                                    inputText = tabSuggestion;
                                    return true;
                                }
                                // Enter drops focus, attempts the add and clears the text, all
                                // before returning.
                                if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                                    inputFocused = false;
                                    applyFeedback(inputText.trim());
                                    inputText = "";
                                    return true;
                                }
                                // Escape throws the text away without trying to add it.
                                if (key == GLFW.GLFW_KEY_ESCAPE) {
                                    inputFocused = false;
                                    inputText = "";
                                    return true;
                                }
                                if (key == GLFW.GLFW_KEY_BACKSPACE && !inputText.isEmpty()) {
                                    inputText = inputText.substring(0, inputText.length() - 1);
                                    return true;
                                }
                            }
                        }
                        if (event instanceof io.github.notenoughupdates.moulconfig.gui.KeyboardEvent.CharTyped ct) {
                            // Characters past 64 are consumed without being added.
                            if (inputText.length() < 64) inputText += ct.getChar();
                            return true;
                        }
                        return false;
                    }
                }
        );

        processor.registerConfigEditor(ConfigArmorPartList.class,
                (option, annotation) -> new ArmorPartListEditor(option));

        // Every registerConfigEditor call above has to come first, because this pass is where
        // annotated options are matched to editors. LangConfigReader sits between the driver and
        // the processor.
        new ConfigProcessorDriver(new LangConfigReader(processor)).processConfig(config);

        // Created after processing, so the editor sees every option the driver produced. The
        // component wraps it as the root of the returned GuiContext.
        MoulConfigEditor<GuiConfig> editor = new MoulConfigEditor<>(processor);
        io.github.notenoughupdates.moulconfig.gui.GuiElementComponent component =
                new io.github.notenoughupdates.moulconfig.gui.GuiElementComponent(editor);
        return new GuiContext(component);
    }

    /**
     * Saves ConfigManager after the superclass hook. The item grid's toggles have already saved
     * ItemsConfig on their own when they were clicked.
     */
    @Override
    public void method_25432() {
        super.method_25432();
        ConfigManager.save();
    }
}
