/*
 * Draws and handles a config editor for hand transform values in HandTransformConfig, editing
 * either the global profile or the profile of one item chosen from a searchable grid. Each render
 * pass lays out stacked rows from top to bottom, draws them and stores their screen rectangles in
 * fields. mouseInput then hit-tests clicks against the rectangles from the most recent frame.
 * getHeight must add up the same row heights that render steps through. Slider drags and typed
 * values write straight into the active Transform and call HandTransformConfig.save; a drag saves
 * only when it ends. The preview registers hand overrides with HandPreviewOverride, then either
 * samples a live texture from HandPreview or draws an arm-and-item sketch.
 */
package de.mivonex.opbreak.client.screens;

import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.gui.HandPreviewOverride;
import de.mivonex.opbreak.client.config.gui.HandTransformConfig;
import de.mivonex.opbreak.client.util.Tr;
import de.mivonex.opbreak.client.util.UISounds;

import io.github.notenoughupdates.moulconfig.GuiTextures;
import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.MyResourceLocation;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.TextureFilter;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.internal.LerpUtils;
import io.github.notenoughupdates.moulconfig.internal.LerpingInteger;
import io.github.notenoughupdates.moulconfig.platform.MoulConfigPlatform;
import io.github.notenoughupdates.moulconfig.platform.MoulConfigRenderContext;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import kotlin.Pair;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;

import org.joml.Matrix3x2fStack;

/**
 * Themed editor for the Hand Transformer: global or per-item profiles, a
 * preview, and X/Y/Z/size sliders for the item and hand transforms of the
 * selected hand, stored in {@link HandTransformConfig}.
 */
@Environment(EnvType.CLIENT)
public class HandTransformerEditor extends GuiOptionEditor {

	// ── Layout constants ──
	private static final int PAD = 10;
	/**
	 * Row heights in pixels, in layout order. getHeight adds them in the same sequence that render
	 * advances curY, so a change to a value or to the order in only one of those methods makes the
	 * scissor box and the reported height disagree with what is drawn.
	 */
	private static final int PAD_TOP = 8;
	private static final int PAD_BOTTOM = 8;
	private static final int GAP = 6;
	private static final int MODE_H = 18;
	private static final int CHANGE_H = 30;
	private static final int ENABLE_H = 22;
	private static final int SEL_H = 24;
	private static final int PREVIEW_H = 132;
	private static final int SECTION_H = 20;
	private static final int SLIDER_ROW_H = 21;
	private static final int RESET_H = 20;
	private static final int SEARCH_H = 33;

	/**
	 * Picker grid: three fixed-width cells per row. Cells are spaced horizontally by (w - CELL_W)
	 * / (COLS - 1), so the outer columns touch both panel edges, and vertically by CELL_H +
	 * CELL_GAP.
	 */
	private static final int COLS = 3;
	private static final int CELL_W = 80;
	private static final int CELL_H = 60;
	private static final int CELL_GAP = 10;

	/**
	 * Time the picker grid was first drawn, or -1 when its pop-in animation should restart on the
	 * next renderPicker call; lastHeightTime holds the time of the previous getHeight call.
	 */
	private long gridOpenTime = -1;
	private long lastHeightTime = 0;

	/**
	 * Cell i starts animating i * STAGGER_MS after gridOpenTime and takes CELL_ANIM_MS to finish,
	 * so the third cell (index 2) starts at 200 ms and is done at 500 ms.
	 */
	private static final long STAGGER_MS = 100;
	private static final long CELL_ANIM_MS = 300;

	/**
	 * ARGB colours with full alpha, used for panels, accents, text and the drawn arm.
	 */
	private static final int COL_PANEL = 0xFF161616;
	private static final int COL_PANEL2 = 0xFF202020;
	private static final int COL_ACCENT = 0xFF4A90D9;
	private static final int COL_ACCENT2 = 0xFF6FB4FF;
	private static final int COL_BORDER = 0xFF323236;
	private static final int COL_CARD = 0xFF1B1B1F;
	private static final int COL_CARD_HI = 0xFF24242B;
	private static final int COL_TEXT = 0xFFE6E6E6;
	private static final int COL_TEXT_DIM = 0xFF8A8A92;
	private static final int COL_RESET = 0xFFD24B4B;
	private static final int COL_RESET_HI = 0xFFFF6B6B;
	private static final int ARM_SKIN = 0xFFC8956A;
	private static final int ARM_SLEEVE = 0xFF2E7FAE;

	private static final int SCENE_SKY_TOP = 0xFF243247;
	private static final int SCENE_SKY_BOT = 0xFF31465F;
	private static final int SCENE_GND_TOP = 0xFF3C3A2E;
	private static final int SCENE_GND_BOT = 0xFF272420;

	/**
	 * Degrees of rotation for the item in the drawn preview, applied only when the render context
	 * exposes its raw matrix stack.
	 */
	private static final float ITEM_UP_ANGLE = -45f;

	/**
	 * overlayLivePreview samples LIVE_TEX. LIVE_REGION_FRAC is the share of the texture height
	 * used for the crop, and LIVE_VIEW_DOWN is the share of that height by which the crop is
	 * lifted above the bottom edge.
	 */
	private static final MyResourceLocation LIVE_TEX = new MyResourceLocation("opbreak", "hand_preview");
	private static final float LIVE_REGION_FRAC = 1f;
	private static final float LIVE_VIEW_DOWN = 0.30f;

	/**
	 * perItemMode chooses which profile is edited; mainHandSel chooses which HandSet of that
	 * profile the sliders and the preview use.
	 */
	private boolean perItemMode = false;
	private boolean mainHandSel = true;

	/**
	 * In per-item mode, a null selectedItem means the picker grid is shown instead of the editor
	 * rows.
	 */
	private class_1792 selectedItem = null;

	/**
	 * Header clicks never leave both of these true; handExpanded also switches the preview to bare
	 * arms without items.
	 */
	private boolean itemExpanded = true;
	private boolean handExpanded = false;

	/**
	 * Slider being dragged, as a section (0 item, 1 hand) and a field (0 X, 1 Y, 2 Z, 3 size), or
	 * -1 when none is dragged; dirty marks drag changes that are not yet saved.
	 */
	private int dragSection = -1;
	private int dragField = -1;
	private boolean dirty = false;

	/**
	 * Value box being typed into, using the same section and field codes, with its unsaved text;
	 * -1 when no box is being edited.
	 */
	private int editSection = -1;
	private int editField = -1;
	private String editText = "";

	/**
	 * Picker search text and focus; searchRect is the box's hit area, including its 1 px frame.
	 */
	private String searchText = "";
	private boolean searchFocused = false;
	private int[] searchRect = new int[]{0, 0, 0, 0};

	/**
	 * The toggle and mode-tab animations run on a 0 to 100 scale. The Last fields hold the last
	 * target set, so the timer restarts only when the state actually flips.
	 */
	private final LerpingInteger enableAnim = new LerpingInteger(0, 160);
	private boolean enableAnimLast = false;
	private final LerpingInteger tabAnim = new LerpingInteger(0, 150);
	private int tabAnimLast = -1;

	/**
	 * Hit rectangles stored as {x, y, w, h}, replaced during render and read by mouseInput; a
	 * rectangle that is not drawn in the current layout keeps its earlier position.
	 */
	private int[] modeGlobalRect = new int[]{0, 0, 0, 0};
	private int[] modePerItemRect = new int[]{0, 0, 0, 0};
	private int[] changeItemRect = new int[]{0, 0, 0, 0};
	private int[] enableRect = new int[]{0, 0, 0, 0};
	private int[] handMainRect = new int[]{0, 0, 0, 0};
	private int[] handOffRect = new int[]{0, 0, 0, 0};
	private int[] itemHeaderRect = new int[]{0, 0, 0, 0};
	private int[] handHeaderRect = new int[]{0, 0, 0, 0};
	private int[] itemResetRect = new int[]{0, 0, 0, 0};
	private int[] handResetRect = new int[]{0, 0, 0, 0};
	private int[] resetRect = new int[]{0, 0, 0, 0};
	/**
	 * Cleared at the start of each render. Slider and value entries hold {x, y, w, h, section,
	 * field}; picker cells hold {x, y, w, h, index into filteredItems}.
	 */
	private final List<int[]> sliderRects = new ArrayList<>();
	private final List<int[]> valueRects = new ArrayList<>();
	private final List<int[]> pickerCells = new ArrayList<>();

	public HandTransformerEditor(ProcessedOption option) {
		super(option);
	}

	// ── helpers ──

	private HandTransformConfig.Profile activeProfile() {
		// Uses the selected item's profile only in per-item mode with an item chosen, creating the
		// profile through getOrCreateItem if it is absent; otherwise uses the global profile,
		// which also covers the picker state.
		if (perItemMode && selectedItem != null) {
			return HandTransformConfig.getOrCreateItem(selectedItem).profile;
		}
		return HandTransformConfig.get().global;
	}

	private HandTransformConfig.HandSet editingHandSet() {
		return activeProfile().forHand(mainHandSel);
	}

	private HandTransformConfig.Transform sectionTransform(int section) {
		// Section 0 maps to the item transform; any other section maps to the hand transform of
		// the current hand.
		HandTransformConfig.HandSet hs = editingHandSet();
		return (section == 0) ? hs.item : hs.hand;
	}

	/**
	 * Field 3 (size) ranges from 0.25 to 2.5, and X, Y and Z range from -1 to 1; dragged and typed
	 * values are clamped to these bounds.
	 */
	private static float fieldMin(int field) {
		return field == 3 ? 0.25f : -1.0f;
	}

	private static float fieldMax(int field) {
		return field == 3 ? 2.5f : 1.0f;
	}

	/**
	 * Every section has four fields whatever the argument: X, Y, Z and size.
	 */
	private static int fieldCount(int section) {
		return 4;
	}

	private static float getField(HandTransformConfig.Transform t, int f) {
		// Fields 0, 1 and 2 map to x, y and z; any other index reads scale, matching setField.
		return f == 0 ? t.x : f == 1 ? t.y : f == 2 ? t.z : t.scale;
	}

	private static void setField(HandTransformConfig.Transform t, int f, float v) {
		if (f == 0) t.x = v;
		else if (f == 1) t.y = v;
		else if (f == 2) t.z = v;
		else t.scale = v;
	}

	private List<class_1792> filteredItems() {
		// With an empty search, returns every key of ItemsConfig.getAll. Otherwise keeps the items
		// whose method_7964 string contains the query, with both lowercased and underscores turned
		// into spaces, so typing gold_b matches a name containing "gold b". getHeight, render and
		// mouseInput all call this, so a click resolves a cell index against the same filter that
		// drew it while searchText is unchanged.
		List<class_1792> all = new ArrayList<>(ItemsConfig.getAll().keySet());
		if (searchText.isEmpty()) return all;
		String q = searchText.toLowerCase().replace('_', ' ');
		return all.stream()
			.filter(i -> new class_1799(i).method_7964().getString()
				.toLowerCase().replace('_', ' ').contains(q))
			.collect(Collectors.toList());
	}

	private class_1799 previewStack() {
		// Stack for the drawn preview: the selected item in per-item mode, otherwise a field_8802
		// stack.
		if (perItemMode && selectedItem != null) return new class_1799(selectedItem);
		return new class_1799(class_1802.field_8802);
	}

	// ─────────────────────────────────────────────────────────────────────
	// Height
	// ─────────────────────────────────────────────────────────────────────

	@Override
	public int getHeight() {
		long now = System.currentTimeMillis();
		// A gap of more than 200 ms since the previous call clears gridOpenTime, so the picker
		// animation replays when the editor is drawn again after a pause.
		if (lastHeightTime > 0 && now - lastHeightTime > 200) {
			gridOpenTime = -1;
		}
		lastHeightTime = now;

		int h = PAD_TOP + MODE_H + GAP;
		// Picker layout: tabs, then the search bar plus 6 px, then rows of cells. An empty list
		// still reserves one row for the no-items message. With 7 items, rows = 3 and h = 32 + 39
		// + 180 + 20 + 8 = 279.
		if (perItemMode && selectedItem == null) {
			int count = filteredItems().size();
			h += SEARCH_H + 6;
			int rows = Math.max(1, (int) Math.ceil(count / (double) COLS));
			int rowsHeight = rows * CELL_H;
			int spacings = (rows - 1) * CELL_GAP;
			h += rowsHeight + spacings + PAD_BOTTOM;
			return h;
		}
		// Editor layout. In global mode with the item section open and the hand section closed, h
		// = 32 + 32 + 24 + 138 + 20 + 84 + 6 + 20 + 34 = 390; per-item mode adds CHANGE_H + GAP =
		// 36.
		if (perItemMode) h += CHANGE_H + GAP;
		h += ENABLE_H + PAD;
		h += SEL_H;
		h += PREVIEW_H + GAP;
		h += SECTION_H;
		if (itemExpanded) h += fieldCount(0) * SLIDER_ROW_H;
		h += GAP;
		h += SECTION_H;
		if (handExpanded) h += fieldCount(1) * SLIDER_ROW_H;
		h += GAP + RESET_H + PAD_BOTTOM;
		return h;
	}

	// ─────────────────────────────────────────────────────────────────────
	// Render
	// ─────────────────────────────────────────────────────────────────────

	@Override
	public void render(RenderContext ctx, int x, int y, int width) {
		// Hit lists are rebuilt from scratch each frame, so rows from a collapsed section or a
		// shorter item list cannot be clicked.
		sliderRects.clear();
		valueRects.clear();
		pickerCells.clear();

		IMinecraft mc = IMinecraft.INSTANCE;
		IFontRenderer fr = mc.getDefaultFontRenderer();

		int px = x + PAD;
		int pw = width - PAD * 2;

		int curY = y + PAD_TOP;

		// Clips all drawing to the height getHeight reports; calling getHeight here also refreshes
		// lastHeightTime.
		ctx.pushScissor(x, y, x + width, y + getHeight());

		// halfW splits the row for the two hand buttons, with a GAP between them. The mode tabs
		// instead split pw exactly in half with no gap, and the right tab takes any odd pixel.
		int halfW = (pw - GAP) / 2;
		drawModeTabs(ctx, fr, mc, px, curY, pw, MODE_H);
		int tabHalf = pw / 2;
		modeGlobalRect = new int[]{px, curY, tabHalf, MODE_H};
		modePerItemRect = new int[]{px + tabHalf, curY, pw - tabHalf, MODE_H};
		curY += MODE_H + GAP;

		// With no item chosen in per-item mode, only the picker is drawn, and the scissor must
		// still be popped before returning.
		if (perItemMode && selectedItem == null) {
			renderPicker(ctx, fr, mc, px, curY, pw);
			ctx.popScissor();
			return;
		}

		if (perItemMode) {
			// Selected-item card: the item icon sits 17 px in at scale 1.1, the Change button is
			// right-aligned with a 6 px margin, and both text lines are clipped so a long name
			// stops before the button.
			ctx.drawColoredRect(px, curY, px + pw, curY + CHANGE_H, COL_CARD);
			ctx.drawColoredRect(px, curY, px + 1, curY + CHANGE_H, COL_ACCENT);
			drawBorder(ctx, px, curY, pw, CHANGE_H, COL_BORDER);

			class_1799 sel = new class_1799(selectedItem);
			ctx.pushMatrix();
			// Translates to the icon centre, scales, then shifts by -8 so the 16 px item draws
			// centred on that point; every item and label in this editor is centred with the same
			// pattern.
			ctx.translate(px + 17, curY + CHANGE_H / 2f);
			ctx.scale(1.1f, 1.1f);
			ctx.translate(-8, -8);
			ctx.renderItemStack(MoulConfigPlatform.wrap(sel), 0, 0, null);
			ctx.popMatrix();

			// The button is the label width plus 18 px of padding, and the label is centred using
			// that same measured width.
			int cbTextW = fr.getStringWidth(mc.createLiteral(Tr.of("opbreak.gui.change")));
			int cbW = cbTextW + 18;
			int cbH = 16;
			int cbMargin = 6;
			int cbX = px + pw - cbW - cbMargin;
			int cbY = curY + (CHANGE_H - cbH) / 2;
			boolean cbHover = hovered(cbX, cbY, cbW, cbH);
			ctx.drawColoredRect(cbX, cbY, cbX + cbW, cbY + cbH, cbHover ? COL_ACCENT : COL_CARD_HI);
			drawBorder(ctx, cbX, cbY, cbW, cbH, cbHover ? COL_ACCENT2 : COL_ACCENT);
			ctx.drawString(fr, mc.createLiteral("§f" + Tr.of("opbreak.gui.change")),
				cbX + (cbW - cbTextW) / 2, cbY + (cbH - 8) / 2, 0xFFFFFFFF, true);
			changeItemRect = new int[]{cbX, cbY, cbW, cbH};

			int textX = px + 8 + 24;
			int textRight = cbX - 6;
			ctx.pushScissor(textX, curY, textRight, curY + CHANGE_H);
			ctx.drawString(fr, mc.createLiteral(Tr.of("opbreak.gui.selected_item")), textX, curY + 6, 0xFFFFFFFF, false);
			ctx.drawString(fr, mc.createLiteral("§f" + sel.method_7964().getString()), textX, curY + 17, 0xFFFFFFFF, false);
			ctx.popScissor();

			curY += CHANGE_H + GAP;
		}

		// The Enabled toggle reads and writes the profile-level flag of whichever profile is
		// active; it is separate from the transform values.
		boolean enabled = currentEnabled();
		renderToggleRow(ctx, fr, mc, px, curY, pw, Tr.of("opbreak.gui.enabled"), enabled);
		enableRect = new int[]{px, curY, pw, ENABLE_H};
		curY += ENABLE_H + PAD;

		drawSegButton(ctx, fr, mc, px, curY, halfW, SEL_H, "Mainhand", mainHandSel);
		drawSegButton(ctx, fr, mc, px + halfW + GAP, curY, pw - halfW - GAP, SEL_H, "Offhand", !mainHandSel);
		handMainRect = new int[]{px, curY, halfW, SEL_H};
		handOffRect = new int[]{px + halfW + GAP, curY, pw - halfW - GAP, SEL_H};
		curY += SEL_H;

		// renderPreview registers the hand overrides with HandPreviewOverride every frame, so it
		// runs even when the live texture is not ready.
		renderPreview(ctx, fr, mc, px, curY, pw, PREVIEW_H);
		curY += PREVIEW_H + GAP;

		// renderSectionHeader returns the reset icon's rectangle. The header rectangle spans the
		// whole row, so mouseInput checks the reset icons before the headers.
		itemResetRect = renderSectionHeader(ctx, fr, mc, px, curY, pw, "Item", itemExpanded);
		itemHeaderRect = new int[]{px, curY, pw, SECTION_H};
		curY += SECTION_H;
		if (itemExpanded) curY = renderSliderSection(ctx, fr, mc, px, curY, pw, 0);
		curY += GAP;

		handResetRect = renderSectionHeader(ctx, fr, mc, px, curY, pw, "Hand", handExpanded);
		handHeaderRect = new int[]{px, curY, pw, SECTION_H};
		curY += SECTION_H;
		if (handExpanded) curY = renderSliderSection(ctx, fr, mc, px, curY, pw, 1);
		curY += GAP;

		// The full reset button is at most 104 px wide and centred; it resets both transforms of
		// the current hand.
		int rbW = Math.min(104, pw);
		int rbX = px + (pw - rbW) / 2;
		drawButton(ctx, fr, mc, rbX, curY, rbW, RESET_H, Tr.of("opbreak.gui.reset_btn"), false);
		resetRect = new int[]{rbX, curY, rbW, RESET_H};

		ctx.popScissor();
	}

	// ── enabled helpers ──

	private boolean currentEnabled() {
		// The per-item flag lives on the ItemProfile (created if absent) and the global flag on
		// the root config; setCurrentEnabled follows the same split and saves immediately.
		if (perItemMode && selectedItem != null) {
			return HandTransformConfig.getOrCreateItem(selectedItem).enabled;
		}
		return HandTransformConfig.get().globalEnabled;
	}

	private void setCurrentEnabled(boolean value) {
		if (perItemMode && selectedItem != null) {
			HandTransformConfig.getOrCreateItem(selectedItem).enabled = value;
		} else {
			HandTransformConfig.get().globalEnabled = value;
		}
		HandTransformConfig.save();
	}

	private float getCellProgress(int index) {
		// Cells show fully while there is search text or before the grid has started. Otherwise
		// progress is the time elapsed after this cell's stagger offset, divided by CELL_ANIM_MS
		// and clamped to 0..1. For index 2 at 350 ms: (350 - 200) / 300 = 0.5.
		if (!searchText.isEmpty()) return 1f;
		if (gridOpenTime < 0) return 1f;
		long elapsed = System.currentTimeMillis() - gridOpenTime - index * STAGGER_MS;
		return Math.max(0f, Math.min(1f, elapsed / (float) CELL_ANIM_MS));
	}

	private float getAnimEase(int index) {
		// Overshoot easing: a quarter sine rises to 1.15 over the first 60% of progress, then
		// falls linearly back to 1.0. At t = 0.5 the result is sin(75°) * 1.15 ≈ 1.11; at t = 0.8
		// it is 1.15 - 0.15 * 0.5 = 1.075.
		float t = getCellProgress(index);
		if (t >= 1f) return 1f;
		if (t < 0.6f) {
			float s = (float) Math.sin((t / 0.6f) * Math.PI / 2);
			return s * 1.15f;
		} else {
			float s = (t - 0.6f) / 0.4f;
			return 1.15f - 0.15f * s;
		}
	}

	private void renderPicker(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
							  int x, int y, int w) {
		// Starts the pop-in clock on the first picker frame after a reset.
		if (gridOpenTime < 0) gridOpenTime = System.currentTimeMillis();
		ctx.drawDarkRect(x, y, w, SEARCH_H, true);

		// The search field is 160 px wide, or the panel width minus 20 px when that is smaller,
		// and is centred horizontally.
		int sfW = Math.min(160, w - 20);
		int sfX = x + w / 2 - sfW / 2;
		int sfY = y + 10;
		int sfH = 12;
		ctx.drawColoredRect(sfX - 1, sfY - 1, sfX + sfW + 1, sfY + sfH + 1,
			searchFocused ? 0xFFAAAAAA : 0xFF555555);
		ctx.drawColoredRect(sfX, sfY, sfX + sfW, sfY + sfH, 0xFF1A1A1A);
		// Shows the translated placeholder only when the field is empty and unfocused; while
		// focused, a trailing bar marks the caret.
		String disp = searchText.isEmpty() && !searchFocused ? Tr.of("opbreak.gui.item_search")
			: "§f" + searchText + (searchFocused ? "§7|" : "");
		ctx.pushScissor(sfX, sfY, sfX + sfW, sfY + sfH);
		ctx.drawString(fr, mc.createLiteral(disp), sfX + 3, sfY + 2, 0xFFFFFFFF, false);
		ctx.popScissor();
		searchRect = new int[]{sfX - 1, sfY - 1, sfW + 2, sfH + 2};

		int startY = y + SEARCH_H + 6;
		List<class_1792> items = filteredItems();
		// With no matching items, the message replaces the grid and pickerCells stays empty, so
		// clicks below the search box do nothing.
		if (items.isEmpty()) {
			ctx.drawString(fr, mc.createLiteral(Tr.of("opbreak.gui.no_opbreak_items")), x, startY, 0xFFFFFFFF, false);
			return;
		}

		// With w = 300 the step is 110, which places the columns at x, x + 110 and x + 220, so the
		// last cell ends at x + 300.
		int step = (w - CELL_W) / (COLS - 1);
		Pair<Integer, Integer> mouse = mc.getMousePosition();
		int hoverX = mouse.getFirst();
		int hoverY = mouse.getSecond();

		for (int i = 0; i < items.size(); i++) {
			int col = i % COLS;
			int row = i / COLS;
			int cx = x + col * step;
			int cy = startY + row * (CELL_H + CELL_GAP);

			float t = getCellProgress(i);
			float ease = getAnimEase(i);
			// Background alpha follows progress. Resting borders are opaque for customised items
			// and 153/255 for the rest, also scaled by progress; hovering forces full opacity.
			int alpha = (int) (255f * t);

			boolean hovered = hoverX >= cx && hoverX < cx + CELL_W
				&& hoverY >= cy && hoverY < cy + CELL_H;
			boolean customized = isCustomized(items.get(i));

			int restAlpha = customized ? 255 : 153;
			int animAlpha = (int) (restAlpha * t);
			int borderColor;
			if (hovered) {
				borderColor = customized ? (0xFF << 24) | 0xAAFFFF : (0xFF << 24) | 0xCCCCCC;
			} else {
				borderColor = (animAlpha << 24) | (customized ? 0x55FFFF : 0xFFFFFF);
			}
			drawCellBorder(ctx, cx, cy, CELL_W, CELL_H, (alpha << 24) | 0x1A1A1A, borderColor);

			// Item icons render at 2x, or 2.45x when hovered, multiplied by the ease value so they
			// briefly grow past full size during the animation.
			float scale = (hovered ? 2.45f : 2.0f) * ease;
			ctx.pushMatrix();
			ctx.translate(cx + CELL_W / 2f, cy + CELL_H / 2f - 6);
			ctx.scale(scale, scale);
			ctx.translate(-8, -8);
			ctx.renderItemStack(MoulConfigPlatform.wrap(new class_1799(items.get(i))), 0, 0, null);
			ctx.popMatrix();

			// Drops trailing characters one at a time and appends a period until the label fits in
			// CELL_W - 4 px or only one character is left, re-measuring after each cut.
			String raw = new class_1799(items.get(i)).method_7964().getString();
			StructuredText t1 = mc.createLiteral(raw);
			int tw = fr.getStringWidth(t1);
			while (tw > CELL_W - 4 && raw.length() > 1) {
				raw = raw.substring(0, raw.length() - 1);
				t1 = mc.createLiteral(raw.stripTrailing() + ".");
				tw = fr.getStringWidth(t1);
			}
			int textX = cx + CELL_W / 2 - tw / 2;
			int textY = cy + CELL_H - 10;
			// Labels scale with the ease value around their own centre; the 0.01 floor keeps the
			// scale positive while the ease is zero at the start of the stagger.
			float lscale = Math.max(0.01f, ease);
			ctx.pushMatrix();
			ctx.translate(textX + tw / 2f, textY + 4f);
			ctx.scale(lscale, lscale);
			ctx.translate(-tw / 2f, -4f);
			ctx.drawString(fr, t1, 0, 0, (alpha << 24) | 0xFFFFFF, false);
			ctx.popMatrix();

			// The checkmark waits until the cell has mostly faded in, and appears only for items
			// whose profile exists and is enabled.
			if (alpha > 10 && isItemEnabled(items.get(i))) {
				drawCheckmark(ctx, cx + CELL_W - 12, cy);
			}

			// The fifth entry is the index into this frame's filteredItems list, which is resolved
			// again on click.
			pickerCells.add(new int[]{cx, cy, CELL_W, CELL_H, i});
		}
	}

	// ─────────────────────────────────────────────────────────────────────
	// Preview
	// ─────────────────────────────────────────────────────────────────────

	private void renderPreview(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
							   int x, int y, int w, int h) {
		// Both hand overrides are set before the drawing method is chosen: field_5808 with the
		// active profile's forHand(true) set, and field_5810 with its forHand(false) set.
		boolean perItem = perItemMode && selectedItem != null;

		class_310 client = class_310.method_1551();
		// The player's current stack from field_1724.method_6047, or field_8037 when field_1724 is
		// null.
		class_1799 mainReal = client.field_1724 != null ? client.field_1724.method_6047() : class_1799.field_8037;
		// The main side shows the selected item in per-item mode or a field_8802 stack otherwise,
		// with a matching mode. With the hand section open, both are replaced by field_8037 with
		// Mode.ALWAYS.
		class_1799 mainStack = new class_1799(perItem ? selectedItem : class_1802.field_8802);
		HandPreviewOverride.Mode mainMode = perItem
			? HandPreviewOverride.Mode.WHEN_EMPTY_OR_DIFFERENT
			: HandPreviewOverride.Mode.WHEN_EMPTY;
		if (handExpanded) {
			mainStack = class_1799.field_8037;
			mainMode = HandPreviewOverride.Mode.ALWAYS;
		}
		HandPreviewOverride.set(class_1268.field_5808, mainStack, mainMode, activeProfile().forHand(true));

		class_1799 offStack;
		// The other side gets field_8037 while the hand is being edited. In per-item mode it gets
		// a copy of the player's stack when method_31574 matches the selected item, otherwise a
		// fresh stack of that item. In global mode it gets a copy of the player's stack unless
		// method_7960 is true, and a field_8802 stack then.
		if (handExpanded) {
			offStack = class_1799.field_8037;
		} else if (perItem) {
			offStack = (!mainReal.method_7960() && mainReal.method_31574(selectedItem))
				? mainReal.method_7972()
				: new class_1799(selectedItem);
		} else {
			offStack = !mainReal.method_7960() ? mainReal.method_7972() : new class_1799(class_1802.field_8802);
		}
		HandPreviewOverride.set(class_1268.field_5810, offStack, HandPreviewOverride.Mode.ALWAYS, activeProfile().forHand(false));

		// Uses the live texture only when HandPreview reports ready with a nonzero size; otherwise
		// falls back to the drawn sketch.
		boolean live = HandPreview.isReady() && HandPreview.width() > 0 && HandPreview.height() > 0;

		if (live) {
			ctx.drawColoredRect(x, y, x + w, y + h, 0xFF000000);
			overlayLivePreview(ctx, fr, mc, x, y, w, h);
		} else {
			renderDrawnPreview(ctx, fr, mc, x, y, w, h);
		}
	}

	private void overlayLivePreview(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
									int x, int y, int w, int h) {
		int tw = HandPreview.width();
		int th = HandPreview.height();

		// Crops the texture to the box's aspect ratio at full height, and shrinks the height
		// instead when the crop would be wider than the texture. For a 1920x1080 texture and a
		// 300x132 box, regionW = 2455 exceeds 1920, so regionW = 1920 and regionH = round(1920 /
		// 2.27) = 845.
		float boxAspect = (float) w / (float) h;
		int regionH = Math.max(1, Math.round(th * LIVE_REGION_FRAC));
		int regionW = Math.round(regionH * boxAspect);
		if (regionW > tw) {
			regionW = tw;
			regionH = Math.max(1, Math.round(regionW / boxAspect));
		}
		// The main hand crops from the right edge and the offhand from the left. Vertically the
		// crop sits 30% of the texture height above the bottom, clamped at the top; in the
		// example, vPx = max(0, 1080 - 845 - 324) = 0.
		int uPx = mainHandSel ? (tw - regionW) : 0;
		int vPx = Math.max(0, th - regionH - Math.round(th * LIVE_VIEW_DOWN));

		// Pixel bounds become 0..1 UVs; when HandPreview.FLIP_V is set, the top and bottom v
		// values are swapped.
		float u1 = uPx / (float) tw;
		float u2 = (uPx + regionW) / (float) tw;
		float vTop = vPx / (float) th;
		float vBot = (vPx + regionH) / (float) th;
		float v1 = HandPreview.FLIP_V ? vBot : vTop;
		float v2 = HandPreview.FLIP_V ? vTop : vBot;

		ctx.pushScissor(x + 1, y + 1, x + w - 1, y + h - 1);
		ctx.drawTexturedTintedRect(LIVE_TEX, x, y, w, h, u1, v1, u2, v2,
			0xFFFFFFFF, TextureFilter.LINEAR);
		ctx.popScissor();

		drawBorder(ctx, x, y, w, h, COL_BORDER);
		ctx.drawString(fr, mc.createLiteral(Tr.of("opbreak.gui.preview")), x + 6, y + 5, 0xFFFFFFFF, true);
	}

	private void renderDrawnPreview(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
									int x, int y, int w, int h) {
		Matrix3x2fStack raw = rawMatrices(ctx);

		// The horizon at 60% of the box height splits a sky gradient from a ground gradient;
		// darkening strips run along the top 14 px and the bottom 16 px.
		int horizon = y + (int) (h * 0.60f);
		ctx.drawGradientRect(x, y, x + w, horizon, SCENE_SKY_TOP, SCENE_SKY_BOT);
		ctx.drawGradientRect(x, horizon, x + w, y + h, SCENE_GND_TOP, SCENE_GND_BOT);
		ctx.drawGradientRect(x, y, x + w, y + 14, 0x66000000, 0x00000000);
		ctx.drawGradientRect(x, y + h - 16, x + w, y + h, 0x00000000, 0x88000000);
		drawBorder(ctx, x, y, w, h, COL_BORDER);

		ctx.pushScissor(x + 1, y + 1, x + w - 1, y + h - 1);
		HandTransformConfig.HandSet hs = editingHandSet();
		HandTransformConfig.Transform it = hs.item;
		// side mirrors X offsets: positive X moves the item right for the main hand and left for
		// the offhand, matching the side each arm base sits on.
		float side = mainHandSel ? 1f : -1f;

		float ccx = x + w / 2f;
		float ccy = y + h / 2f;
		int crossCol = 0x55FFFFFF;
		// The crosshair and centre dot mark the zero point from which the X and Y offsets are
		// measured.
		ctx.drawColoredRect(x + 6, ccy, x + w - 6, ccy + 1, crossCol);
		ctx.drawColoredRect(ccx, y + 6, ccx + 1, y + h - 6, crossCol);
		ctx.drawColoredRect(ccx - 4, ccy - 4, ccx + 5, ccy + 5, 0x22FFFFFF);
		ctx.drawColoredRect(ccx - 1, ccy - 1, ccx + 2, ccy + 2, 0xCCFFFFFF);

		// With the hand section open, the other arm is drawn first so the selected arm lies on
		// top.
		if (handExpanded) drawSceneArm(ctx, x, y, w, h, ccx, ccy, !mainHandSel);
		drawSceneArm(ctx, x, y, w, h, ccx, ccy, mainHandSel);

		if (!handExpanded) {
			// The item is placed 55 px per unit of X and Y, with Y inverted for screen space. Its
			// size is 3.4 times scale, grown 25% per unit of Z and clamped to 0.2..9. X = 0.5 on
			// the main hand puts it 27.5 px right of centre; scale 1 with Z 1 gives a size of
			// 4.25.
			float itemPx = it.x * 55f * side;
			float itemPy = -it.y * 55f;
			float itemS = clampF(3.4f * it.scale * (1f + it.z * 0.25f), 0.2f, 9.0f);
			float ipx = ccx + itemPx;
			float ipy = ccy + itemPy;
			ctx.pushMatrix();
			ctx.translate(ipx, ipy);
			// The rotation goes on the raw matrix stack between the translate and the scale, so
			// the item turns around its anchor; without a raw stack the item is drawn unrotated.
			if (raw != null)
				raw.rotate((float) Math.toRadians(ITEM_UP_ANGLE));
			ctx.scale(itemS, itemS);
			ctx.translate(-8, -8);
			ctx.renderItemStack(MoulConfigPlatform.wrap(previewStack()), 0, 0, null);
			ctx.popMatrix();
		}
		ctx.popScissor();
		ctx.drawString(fr, mc.createLiteral(Tr.of("opbreak.gui.preview")), x + 6, y + 5, 0xFFFFFFFF, true);
	}

	private void drawSceneArm(RenderContext ctx, int x, int y, int w, int h,
							  float ccx, float ccy, boolean main) {
		// Each arm uses its own hand's transform, even when the other hand is selected. Depth is 1
		// + 0.25 * Z clamped to 0.5..2, size is depth times scale clamped to 0.3..4, and the grip
		// point uses the same 55 px per unit as the item.
		HandTransformConfig.Transform ht = activeProfile().forHand(main).hand;
		float side = main ? 1f : -1f;

		float handDepth = clampF(1f + ht.z * 0.25f, 0.5f, 2.0f);
		float armSize = clampF(handDepth * ht.scale, 0.3f, 4.0f);
		float gripX = ccx + ht.x * 55f * side;
		float gripY = ccy - ht.y * 55f;

		// The arm base sits 86% of the way across for the main hand or 14% for the offhand, and 6
		// px below the box, so the sleeve runs off the clipped edge.
		float baseX = x + w * (main ? 0.86f : 0.14f);
		float baseY = y + h + 6;

		drawArm(ctx, gripX, gripY, baseX, baseY, armSize);
	}

	private void drawArm(RenderContext ctx, float gx, float gy, float bx, float by, float s) {
		// Builds an axis u from the grip to the base, plus its perpendicular v. Every part is a
		// rectangle in these coordinates: the hand runs from u = 0 to handLen, and the sleeve from
		// handLen to 10 px past the base. Grips closer than 1 px to the base draw nothing, which
		// avoids dividing by zero.
		float dx = bx - gx, dy = by - gy;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		if (len < 1f) return;
		float ux = dx / len, uy = dy / len;
		float vx = -uy, vy = ux;

		// At s = 1 the half width is 12 px and the hand length 24 px; 3*s px edge strips, darkened
		// on +v and lightened on -v, give the shading.
		float halfW = 12f * s;
		float handLen = 24f * s;
		float total = len + 10f;

		fillOriented(ctx, gx, gy, ux, uy, vx, vy, handLen, total, -halfW, halfW, ARM_SLEEVE);
		fillOriented(ctx, gx, gy, ux, uy, vx, vy, handLen, total, halfW - 3 * s, halfW, shade(ARM_SLEEVE, -28));
		fillOriented(ctx, gx, gy, ux, uy, vx, vy, handLen, total, -halfW, -halfW + 3 * s, shade(ARM_SLEEVE, 22));

		int cuffCol = 0xFF10161D;
		fillOriented(ctx, gx, gy, ux, uy, vx, vy, handLen - 3 * s, handLen, -halfW, halfW, cuffCol);

		// The hand is 4% wider than the sleeve.
		float fw = halfW * 1.04f;
		fillOriented(ctx, gx, gy, ux, uy, vx, vy, 0f, handLen, -fw, fw, ARM_SKIN);
		fillOriented(ctx, gx, gy, ux, uy, vx, vy, 0f, handLen, fw - 3 * s, fw, shade(ARM_SKIN, -24));
		fillOriented(ctx, gx, gy, ux, uy, vx, vy, 0f, handLen, -fw, -fw + 3 * s, shade(ARM_SKIN, 22));

		int grooves = 3;
		// Three grooves sit at quarters of the hand length (6, 12 and 18 px at s = 1); each is
		// 1.4*s px thick and inset 1.5*s px from both sides.
		for (int i = 1; i <= grooves; i++) {
			float gu = handLen * i / (grooves + 1f);
			fillOriented(ctx, gx, gy, ux, uy, vx, vy, gu - 0.7f * s, gu + 0.7f * s,
				-fw + 1.5f * s, fw - 1.5f * s, shade(ARM_SKIN, -38));
		}

		// Thumb strip from 30% to 72% of the hand length, reaching 2.5*s px past the -v edge.
		fillOriented(ctx, gx, gy, ux, uy, vx, vy, handLen * 0.30f, handLen * 0.72f,
			-fw - 2.5f * s, -fw + 1.0f * s, shade(ARM_SKIN, -8));
	}

	private void fillOriented(RenderContext ctx, float ox, float oy, float ux, float uy, float vx, float vy,
							  float u0, float u1, float v0, float v1, int color) {
		// Corners go (u0,v0), (u1,v0), (u1,v1), (u0,v1), each computed as origin + u * (ux,uy) + v
		// * (vx,vy), which gives a consistent winding for drawColouredQuads.
		float ax = ox + ux * u0 + vx * v0, ay = oy + uy * u0 + vy * v0;
		float bx = ox + ux * u1 + vx * v0, by = oy + uy * u1 + vy * v0;
		float cx = ox + ux * u1 + vx * v1, cy = oy + uy * u1 + vy * v1;
		float dx = ox + ux * u0 + vx * v1, dy = oy + uy * u0 + vy * v1;
		ctx.drawColouredQuads(color, new float[]{ax, ay, bx, by, cx, cy, dx, dy});
	}

	private void drawThickLine(RenderContext ctx, float ax, float ay, float bx, float by, float width, int color) {
		// Offsets both endpoints by half the width along the unit normal (-dy, dx) to form a quad;
		// segments shorter than 0.001 px are skipped.
		float dx = bx - ax, dy = by - ay;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		if (len < 0.001f) return;
		float nx = (-dy / len) * (width / 2f);
		float ny = (dx / len) * (width / 2f);
		ctx.drawColouredQuads(color, new float[]{
			ax + nx, ay + ny, bx + nx, by + ny,
			bx - nx, by - ny, ax - nx, ay - ny
		});
	}

	private Matrix3x2fStack rawMatrices(RenderContext ctx) {
		// Only a MoulConfigRenderContext exposes the matrix stack, and any throwable from
		// getMatrices also yields null, so callers must handle null.
		if (ctx instanceof MoulConfigRenderContext m) {
			try {
				return m.getMatrices();
			} catch (Throwable t) {
				return null;
			}
		}
		return null;
	}

	private static int shade(int argb, int delta) {
		// Adds delta to each of R, G and B, clamps each to 0..255 and keeps alpha.
		// shade(ARM_SLEEVE, -28) turns 2E, 7F, AE into 12, 63, 92.
		int a = (argb >>> 24) & 0xFF;
		int r = clamp8(((argb >> 16) & 0xFF) + delta);
		int g = clamp8(((argb >> 8) & 0xFF) + delta);
		int b = clamp8((argb & 0xFF) + delta);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	private static int clamp8(int v) {
		return v < 0 ? 0 : Math.min(v, 255);
	}

	// ─────────────────────────────────────────────────────────────────────
	// Slider sections
	// ─────────────────────────────────────────────────────────────────────

	private int renderSliderSection(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
									int x, int y, int w, int section) {
		// Labels are indexed by field number; only the fourth is translated.
		String[] labels = {"X", "Y", "Z", Tr.of("opbreak.gui.axis_size")};
		for (int f = 0; f < fieldCount(section); f++) {
			renderSlider(ctx, fr, mc, x, y, w, section, f, labels[f]);
			y += SLIDER_ROW_H;
		}
		return y;
	}

	private void renderSlider(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
							  int x, int y, int w, int section, int field, String label) {
		boolean rowHover = hovered(x, y, w, SLIDER_ROW_H);
		ctx.drawColoredRect(x, y, x + w, y + SLIDER_ROW_H, rowHover ? COL_CARD_HI : COL_CARD);

		// Row layout: a 54 px label column, a 52 px value box at the right, and the track between
		// them with 10 px to spare; a 280 px row gives a 164 px track.
		int labelW = 54;
		int valueW = 52;
		int dotX = x + 6;
		ctx.drawColoredRect(dotX, y + SLIDER_ROW_H / 2f - 4, dotX + 2.5f, y + SLIDER_ROW_H / 2f + 4, COL_ACCENT);
		ctx.drawString(fr, mc.createLiteral("§f" + label), x + 14, y + 6, 0xFFFFFFFF, false);

		int trackX = x + labelW;
		int trackW = w - labelW - valueW - 10;
		int trackH = 12;
		int trackY = y + (SLIDER_ROW_H - trackH) / 2;

		HandTransformConfig.Transform t = sectionTransform(section);
		float val = getField(t, field);
		float min = fieldMin(field);
		float max = fieldMax(field);
		// Maps the value onto the track and clamps it. Size 1.0 gives (1 - 0.25) / 2.25 ≈ 0.33, so
		// fill = 54 px on a 164 px track.
		float pct = (val - min) / (max - min);
		pct = Math.max(0f, Math.min(1f, pct));
		int fill = (int) (trackW * pct);

		// Both caps are always drawn. Each middle segment is drawn only when more than 5 px of its
		// side remains, and the knob straddles the fill edge.
		ctx.drawTexturedRect(GuiTextures.SLIDER_ON_CAP, trackX, trackY, 4, trackH);
		ctx.drawTexturedRect(GuiTextures.SLIDER_OFF_CAP, trackX + trackW - 4, trackY, 4, trackH);
		if (fill > 5) {
			ctx.drawTexturedRect(GuiTextures.SLIDER_ON_SEGMENT, trackX + 4, trackY, fill - 4, trackH);
		}
		if (fill < trackW - 5) {
			ctx.drawTexturedRect(GuiTextures.SLIDER_OFF_SEGMENT, trackX + fill, trackY, trackW - 4 - fill, trackH);
		}
		ctx.drawTexturedRect(GuiTextures.SLIDER_BUTTON, trackX + fill - 6, trackY, 8, trackH);

		boolean editing = (editSection == section && editField == field);
		int vbX = x + w - valueW;
		int vbW = valueW - 4;
		int vbH = 13;
		int vbY = y + (SLIDER_ROW_H - vbH) / 2;
		ctx.drawColoredRect(vbX - 1, vbY - 1, vbX + vbW + 1, vbY + vbH + 1,
			editing ? COL_ACCENT2 : (rowHover ? 0xFF55555E : 0xFF44444A));
		ctx.drawColoredRect(vbX, vbY, vbX + vbW, vbY + vbH, 0xFF131316);

		// While editing, the raw text is shown with a caret. Otherwise the value has two decimals,
		// with a forced sign for X, Y and Z (0.5 shows as +0.50) and no sign for size.
		String valTxt;
		if (editing) {
			valTxt = editText + "|";
		} else if (field == 3) {
			valTxt = String.format(Locale.US, "%.2f", val);
		} else {
			valTxt = String.format(Locale.US, "%+.2f", val);
		}
		StructuredText vt = mc.createLiteral((editing ? "§f" : "§e") + valTxt);
		int vtw = fr.getStringWidth(vt);
		ctx.pushScissor(vbX, vbY, vbX + vbW, vbY + vbH);
		// Text is right-aligned with 2 px of padding but starts no further left than 2 px in, so
		// any overflow is clipped on the right.
		ctx.drawString(fr, vt, vbX + Math.max(2, vbW - vtw - 2), vbY + (vbH - 8) / 2,
			0xFFFFFFFF, false);
		ctx.popScissor();

		// The slider hit area extends 3 px above and below the track.
		sliderRects.add(new int[]{trackX, trackY - 3, trackW, trackH + 6, section, field});
		valueRects.add(new int[]{vbX - 1, vbY - 1, vbW + 2, vbH + 2, section, field});
	}

	// ─────────────────────────────────────────────────────────────────────
	// Section header (collapsible + inline Reset button)
	// ─────────────────────────────────────────────────────────────────────

	private int[] renderSectionHeader(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
									  int x, int y, int w, String label, boolean open) {
		boolean hHover = hovered(x, y, w, SECTION_H);
		ctx.drawGradientRect(x, y, x + w, y + SECTION_H,
			hHover ? 0xFF2A2A31 : 0xFF222227, 0xFF161619);
		ctx.drawColoredRect(x, y, x + 3, y + SECTION_H, COL_ACCENT);
		drawBorder(ctx, x, y, w, SECTION_H, COL_BORDER);
		ctx.drawOpenCloseTriangle(open, x + 9, y + 7, 6, 6, open ? COL_ACCENT2 : 0xFFCFCFCF);
		ctx.drawString(fr, mc.createLiteral("§f§l" + label), x + 21, y + 6, 0xFFFFFFFF, false);

		int box = 16;
		// The reset icon box is 16 px square, placed 4 px from the right edge and 2 px from the
		// top, over the header; the icon radius is 32% of the box.
		int bx = x + w - box - 4;
		int by = y + 2;
		boolean hover = hovered(bx, by, box, box);
		ctx.drawColoredRect(bx, by, bx + box, by + box, hover ? 0xFF3A2020 : 0xFF241616);
		drawBorder(ctx, bx, by, box, box, hover ? COL_RESET_HI : 0xFF5A2E2E);
		drawResetIcon(ctx, bx + box / 2f, by + box / 2f, box * 0.32f, hover ? COL_RESET_HI : COL_RESET);
		return new int[]{bx, by, box, box};
	}

	private void drawResetIcon(RenderContext ctx, float cx, float cy, float r, int color) {
		// Draws an arc from 45 to 335 degrees in 22 thick segments, then an arrowhead at its end.
		// The tip lies r * 1.25 along the tangent (-sin, cos), the direction of increasing angle,
		// and the base spans r * 0.9 on either side along the radius.
		int segs = 22;
		double a0 = Math.toRadians(45);
		double a1 = Math.toRadians(335);
		// The line is at least 1.5 px thick.
		float thick = Math.max(1.5f, r * 0.42f);
		float px = 0, py = 0;
		for (int i = 0; i <= segs; i++) {
			double a = a0 + (a1 - a0) * i / segs;
			float xx = cx + (float) Math.cos(a) * r;
			float yy = cy + (float) Math.sin(a) * r;
			if (i > 0) drawThickLine(ctx, px, py, xx, yy, thick, color);
			px = xx;
			py = yy;
		}
		float ex = cx + (float) Math.cos(a1) * r;
		float ey = cy + (float) Math.sin(a1) * r;
		float tx2 = -(float) Math.sin(a1), ty2 = (float) Math.cos(a1);
		float nx = (float) Math.cos(a1), ny = (float) Math.sin(a1);
		float ah = r * 1.25f, aw = r * 0.9f;
		ctx.drawColoredTriangles(color, new float[]{
			ex + tx2 * ah, ey + ty2 * ah,
			ex + nx * aw, ey + ny * aw,
			ex - nx * aw, ey - ny * aw
		});
	}

	// ─────────────────────────────────────────────────────────────────────
	// Toggle / drawing helpers
	// ─────────────────────────────────────────────────────────────────────

	private boolean hovered(int x, int y, int w, int h) {
		Pair<Integer, Integer> p = IMinecraft.INSTANCE.getMousePosition();
		// Half-open test against the current mouse position, using the same rule as hit.
		return p.getFirst() >= x && p.getFirst() < x + w && p.getSecond() >= y && p.getSecond() < y + h;
	}

	private void renderToggleRow(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
								 int x, int y, int w, String label, boolean value) {
		boolean hover = hovered(x, y, w, ENABLE_H);
		ctx.drawColoredRect(x, y, x + w, y + ENABLE_H, hover ? COL_CARD_HI : COL_CARD);
		ctx.drawColoredRect(x, y, x + 1, y + ENABLE_H, value ? 0xFF4CC65A : COL_BORDER);
		drawBorder(ctx, x, y, w, ENABLE_H, COL_BORDER);
		ctx.drawString(fr, mc.createLiteral((value ? "§f" : "§7") + label), x + 10, y + 7, 0xFFFFFFFF, false);
		// Restarts the 0..100 lerp only when the value changes; tick advances it every frame.
		if (enableAnimLast != value) {
			enableAnim.setTarget(value ? 100 : 0);
			enableAnim.resetTimer();
			enableAnimLast = value;
		}
		enableAnim.tick();
		int togW = 48;
		int togH = 14;
		int togX = x + w - togW - 8;
		int togY = y + (ENABLE_H - togH) / 2;
		ctx.drawTexturedRect(GuiTextures.TOGGLE_BAR, togX, togY, togW, togH);
		// The sigmoid-eased progress picks one of five pill frames by fifths and slides the pill
		// across togW - 12 = 36 px.
		float pct = LerpUtils.sigmoidZeroOne(enableAnim.getValue() / 100f);
		MyResourceLocation pill;
		if (pct < 0.2f) pill = GuiTextures.TOGGLE_OFF;
		else if (pct < 0.4f) pill = GuiTextures.TOGGLE_ONE;
		else if (pct < 0.6f) pill = GuiTextures.TOGGLE_TWO;
		else if (pct < 0.8f) pill = GuiTextures.TOGGLE_THREE;
		else pill = GuiTextures.TOGGLE_ON;
		ctx.drawTexturedRect(pill, togX + (int) (pct * (togW - 12)), togY, 12, togH);
	}

	private void drawModeTabs(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
							  int x, int y, int w, int h) {
		ctx.drawColoredRect(x, y, x + w, y + h, COL_PANEL);
		drawBorder(ctx, x, y, w, h, COL_BORDER);
		// Same pattern as the toggle: the target is 100 for per-item mode and 0 for global.
		int target = perItemMode ? 100 : 0;
		if (tabAnimLast != target) {
			tabAnim.setTarget(target);
			tabAnim.resetTimer();
			tabAnimLast = target;
		}
		tabAnim.tick();
		float t = LerpUtils.sigmoidZeroOne(tabAnim.getValue() / 100f);

		// The pill is half the width less 2 px, and slides from x + 2 to x + 2 + (w - half - 2);
		// with w = 300 that is x + 2 to x + 150.
		int half = w / 2;
		int pad = 2;
		int pillW = half - pad;
		int pillX = x + pad + Math.round(t * (w - half - pad));
		ctx.drawGradientRect(pillX, y + pad, pillX + pillW, y + h - pad, COL_ACCENT2, COL_ACCENT);
		ctx.drawColoredRect(pillX + 1, y + pad + 1, pillX + pillW - 1, y + pad + 2, 0x44FFFFFF);

		drawTabLabel(ctx, fr, mc, x, y, half, h, "Global", !perItemMode);
		drawTabLabel(ctx, fr, mc, x + half, y, w - half, h, "Item Specific", perItemMode);
	}

	private void drawTabLabel(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
							  int x, int y, int w, int h, String label, boolean active) {
		boolean hover = hovered(x, y, w, h);
		// The label is white when active or hovered, and grey otherwise.
		StructuredText t = mc.createLiteral((active ? "§f" : hover ? "§f" : "§7") + label);
		int tw = fr.getStringWidth(t);
		ctx.drawString(fr, t, x + w / 2 - tw / 2, y + (h - 8) / 2, 0xFFFFFFFF, true);
	}

	private void drawSegButton(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
							   int x, int y, int w, int h, String label, boolean active) {
		boolean hover = hovered(x, y, w, h);
		// The active segment uses the accent gradient with a 1 px highlight line; inactive
		// segments only react to hover.
		if (active) {
			ctx.drawGradientRect(x, y, x + w, y + h, COL_ACCENT2, COL_ACCENT);
			ctx.drawColoredRect(x + 1, y + 1, x + w - 1, y + 2, 0x44FFFFFF);
			drawBorder(ctx, x, y, w, h, COL_ACCENT2);
		} else {
			ctx.drawColoredRect(x, y, x + w, y + h, hover ? COL_CARD_HI : COL_CARD);
			drawBorder(ctx, x, y, w, h, hover ? 0xFF484850 : COL_BORDER);
		}
		StructuredText t = mc.createLiteral((active ? "§f§l" : hover ? "§f" : "§7") + label);
		int tw = fr.getStringWidth(t);
		ctx.drawString(fr, t, x + w / 2 - tw / 2, y + (h - 8) / 2, 0xFFFFFFFF, true);
	}

	private void drawButton(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
							int x, int y, int w, int h, String label, boolean active) {
		boolean hover = hovered(x, y, w, h);
		ctx.drawColoredRect(x, y, x + w, y + h, active ? COL_ACCENT : (hover ? COL_CARD_HI : COL_CARD));
		drawBorder(ctx, x, y, w, h, hover ? 0xFF484850 : COL_BORDER);
		StructuredText t = mc.createLiteral(label);
		int tw = fr.getStringWidth(t);
		ctx.drawString(fr, t, x + w / 2 - tw / 2, y + (h - 8) / 2, 0xFFFFFFFF, true);
	}

	/**
	 * Draws a 1 px frame inside the given rectangle.
	 */
	private void drawBorder(RenderContext ctx, int x, int y, int w, int h, int color) {
		ctx.drawColoredRect(x, y, x + w, y + 1, color);
		ctx.drawColoredRect(x, y + h - 1, x + w, y + h, color);
		ctx.drawColoredRect(x, y, x + 1, y + h, color);
		ctx.drawColoredRect(x + w - 1, y, x + w, y + h, color);
	}

	private static boolean isCustomized(class_1792 item) {
		// Uses getItem, not getOrCreateItem, so checking an item never creates its profile. An
		// item counts as customised when any of its four transforms differs from the identity.
		HandTransformConfig.ItemProfile ip = HandTransformConfig.getItem(item);
		if (ip == null)
			return false;
		return !ip.profile.mainhand.item.isIdentity() || !ip.profile.mainhand.hand.isIdentity()
			|| !ip.profile.offhand.item.isIdentity()
			|| !ip.profile.offhand.hand.isIdentity();
	}

	private static boolean isItemEnabled(class_1792 item) {
		// True only when a profile exists and its enabled flag is set.
		HandTransformConfig.ItemProfile ip = HandTransformConfig.getItem(item);
		return ip != null && ip.enabled;
	}

	private void drawCheckmark(RenderContext ctx, int boxX, int boxY) {
		// Eight 2x2 blocks: a dark copy offset 1 px down and right is drawn first as a shadow,
		// then the green copy on top.
		final int[][] px = {
			{1, 4}, {2, 5}, {3, 6}, {4, 6}, {5, 5}, {6, 4}, {7, 3}, {8, 2},
		};
		float b = 2f;
		for (int[] p : px) {
			float sx = boxX + p[0] + 1;
			float sy = boxY + p[1] + 1;
			ctx.drawColoredRect((int) sx, (int) sy,
				(int) (sx + b), (int) (sy + b), 0xCC0A2A0A);
		}
		for (int[] p : px) {
			float fx = boxX + p[0];
			float fy = boxY + p[1];
			ctx.drawColoredRect((int) fx, (int) fy,
				(int) (fx + b), (int) (fy + b), 0xFF55FF55);
		}
	}

	private void drawCellBorder(RenderContext ctx, int x, int y,
							   int w, int h, int bg, int border) {
		// Fills the background first, then draws four 1 px edges over it.
		ctx.drawColoredRect(x, y, x + w, y + h, bg);
		ctx.drawColoredRect(x, y, x + w, y + 1, border);
		ctx.drawColoredRect(x, y, x + 1, y + h, border);
		ctx.drawColoredRect(x + w - 1, y, x + w, y + h, border);
		ctx.drawColoredRect(x, y + h - 1, x + w, y + h, border);
	}

	private static float clampF(float v, float lo, float hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	// ─────────────────────────────────────────────────────────────────────
	// Input
	// ─────────────────────────────────────────────────────────────────────

	@Override
	public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
		// Move events matter only during a drag: they update the value while the left button is
		// held, or end the drag once it is up. Returning false lets other handlers see moves.
		if (mouseEvent instanceof MouseEvent.Move) {
			if (dragSection >= 0) {
				if (!IMinecraft.INSTANCE.isMouseButtonDown(0)) stopDrag();
				else applyDragFromMouse(mouseX);
			}
			return false;
		}
		if (mouseEvent instanceof MouseEvent.Click click) {
			// Only left-button presses go further; a left-button release ends any drag, which
			// saves pending changes.
			if (click.getMouseButton() != 0 || !click.getMouseState()) {
				if (click.getMouseButton() == 0 && !click.getMouseState() && dragSection >= 0) stopDrag();
				return false;
			}
		} else {
			return false;
		}

		// Value boxes are checked first, so clicking another box commits the current edit before
		// the new one starts; the chosen box's text is reloaded from its stored value.
		for (int[] v : valueRects) {
			if (hit(mouseX, mouseY, v)) {
				if (editSection != v[4] || editField != v[5]) commitEdit();
				startEdit(v[4], v[5]);
				UISounds.click();
				return true;
			}
		}
		// Any other click commits a pending edit before it is handled.
		commitEdit();
		if (hit(mouseX, mouseY, modeGlobalRect)) {
			perItemMode = false;
			searchFocused = false;
			UISounds.click();
			return true;
		}
		if (hit(mouseX, mouseY, modePerItemRect)) {
			perItemMode = true;
			searchFocused = false;
			// Switching to per-item mode resets gridOpenTime so the picker animates in.
			gridOpenTime = -1;
			UISounds.click();
			return true;
		}

		// In the picker state only the search box and the cells respond. Returning here keeps the
		// editor rectangles, which still hold positions from an earlier layout, from being hit.
		if (perItemMode && selectedItem == null) {
			// A click anywhere other than the search box drops its focus.
			searchFocused = hit(mouseX, mouseY, searchRect);
			if (searchFocused) return true;
			for (int[] c : pickerCells) {
				if (hit(mouseX, mouseY, c)) {
					List<class_1792> items = filteredItems();
					// The cell index is checked against a fresh filteredItems call; selecting an
					// item creates its profile so the editor has one to edit.
					if (c[4] < items.size()) {
						selectedItem = items.get(c[4]);
						HandTransformConfig.getOrCreateItem(selectedItem);
						UISounds.click();
					}
					return true;
				}
			}
			return false;
		}
		// Change returns to the picker with an empty search and a replayed animation.
		if (perItemMode && hit(mouseX, mouseY, changeItemRect)) {
			selectedItem = null;
			searchText = "";
			gridOpenTime = -1;
			UISounds.click();
			return true;
		}
		if (hit(mouseX, mouseY, enableRect)) {
			setCurrentEnabled(!currentEnabled());
			return true;
		}
		if (hit(mouseX, mouseY, handMainRect)) {
			mainHandSel = true;
			UISounds.click();
			return true;
		}
		if (hit(mouseX, mouseY, handOffRect)) {
			mainHandSel = false;
			UISounds.click();
			return true;
		}
		// Section reset icons are tested before their headers because each icon lies inside its
		// header rectangle.
		if (hit(mouseX, mouseY, itemResetRect)) {
			editingHandSet().item.reset();
			HandTransformConfig.save();
			return true;
		}
		if (hit(mouseX, mouseY, handResetRect)) {
			editingHandSet().hand.reset();
			HandTransformConfig.save();
			return true;
		}
		// Opening one section closes the other; closing a section leaves both closed.
		if (hit(mouseX, mouseY, itemHeaderRect)) {
			itemExpanded = !itemExpanded;
			if (itemExpanded) handExpanded = false;
			UISounds.click();
			return true;
		}
		if (hit(mouseX, mouseY, handHeaderRect)) {
			handExpanded = !handExpanded;
			if (handExpanded) itemExpanded = false;
			UISounds.click();
			return true;
		}
		// Pressing a track starts a drag and moves the value to the mouse position at once.
		for (int[] s : sliderRects) {
			if (hit(mouseX, mouseY, s)) {
				dragSection = s[4];
				dragField = s[5];
				applyDragFromMouse(mouseX);
				return true;
			}
		}
		if (hit(mouseX, mouseY, resetRect)) {
			editingHandSet().reset();
			HandTransformConfig.save();
			return true;
		}
		return false;
	}

	private void applyDragFromMouse(int mouseX) {
		// Finds the dragged slider among this frame's rectangles; if its section is collapsed
		// there is no match and nothing changes. The value is min + pct * (max - min), rounded to
		// 0.01, so 40% along an X track gives -1 + 0.8 = -0.20. Saving waits for stopDrag.
		for (int[] s : sliderRects) {
			if (s[4] == dragSection && s[5] == dragField) {
				float pct = (float) (mouseX - s[0]) / (float) s[2];
				pct = Math.max(0f, Math.min(1f, pct));
				float min = fieldMin(dragField);
				float max = fieldMax(dragField);
				float val = min + pct * (max - min);
				val = Math.round(val * 100f) / 100f;
				setField(sectionTransform(dragSection), dragField, val);
				dirty = true;
				return;
			}
		}
	}

	private void stopDrag() {
		// Saves once per drag, and only when a value changed.
		dragSection = -1;
		dragField = -1;
		if (dirty) {
			HandTransformConfig.save();
			dirty = false;
		}
	}

	private void startEdit(int section, int field) {
		editSection = section;
		editField = field;
		float val = getField(sectionTransform(section), field);
		// The edit starts from the stored value with two decimals and no sign.
		editText = String.format(Locale.US, "%.2f", val);
	}

	private void cancelEdit() {
		editSection = -1;
		editField = -1;
		editText = "";
	}

	private void commitEdit() {
		// Does nothing when no box is being edited. The typed text is parsed, clamped to the
		// field's range and rounded to 0.01, so 3 in an X box becomes 1.00. Text that does not
		// parse, such as - or ., leaves the value unchanged. The edit state is cleared either way.
		if (editSection < 0) return;
		int section = editSection;
		int field = editField;
		try {
			float val = Float.parseFloat(editText.trim());
			val = Math.max(fieldMin(field), Math.min(fieldMax(field), val));
			val = Math.round(val * 100f) / 100f;
			setField(sectionTransform(section), field, val);
			HandTransformConfig.save();
		} catch (NumberFormatException ignored) {
		}
		cancelEdit();
	}

	@Override
	public boolean keyboardInput(KeyboardEvent event) {
		// While a value box is being edited, it handles keys first: 257 or 335 commits, 256
		// cancels, and 259 deletes the last character.
		if (editSection >= 0) {
			if (event instanceof KeyboardEvent.KeyPressed kp && kp.getPressed()) {
				int key = kp.getKeycode();
				if (key == 257 || key == 335) {
					commitEdit();
					return true;
				}
				if (key == 256) {
					cancelEdit();
					return true;
				}
				if (key == 259 && !editText.isEmpty()) {
					editText = editText.substring(0, editText.length() - 1);
					return true;
				}
			}
			if (event instanceof KeyboardEvent.CharTyped ct) {
				char c = ct.getChar();
				// Text is capped at 7 characters, and only digits, one period and a leading minus
				// are accepted; every typed character is consumed, even when it is rejected.
				if (editText.length() < 7) {
					if (Character.isDigit(c)) editText += c;
					else if (c == '.' && !editText.contains(".")) editText += c;
					else if (c == '-' && editText.isEmpty()) editText += c;
				}
				return true;
			}
			return false;
		}
		// The search box gets keys only while focused: 256, 257 or 335 drops focus, and 259
		// deletes a character.
		if (!searchFocused) return false;
		if (event instanceof KeyboardEvent.KeyPressed kp && kp.getPressed()) {
			int key = kp.getKeycode();
			if (key == 256 || key == 257 || key == 335) {
				searchFocused = false;
				return true;
			}
			if (key == 259 && !searchText.isEmpty()) {
				searchText = searchText.substring(0, searchText.length() - 1);
				gridOpenTime = -1;
				return true;
			}
		}
		if (event instanceof KeyboardEvent.CharTyped ct) {
			// Any typed character is appended, up to 32 characters, and gridOpenTime resets,
			// although cells stay fully shown while the search text is not empty.
			if (searchText.length() < 32) searchText += ct.getChar();
			gridOpenTime = -1;
			return true;
		}
		return false;
	}

	private boolean hit(int mx, int my, int[] r) {
		// Half-open rectangle test on the first four entries; any trailing section, field or index
		// entries are ignored.
		return mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
	}
}
