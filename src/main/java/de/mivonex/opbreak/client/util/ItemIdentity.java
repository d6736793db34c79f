/*
 * Builds a string key that groups stacks sharing item, name text, model data, enchantments and
 * lore. Numbers inside the name and lore are removed or masked, so counters changing there do not
 * produce a new key.
 */
package de.mivonex.opbreak.client.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_2561;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public final class ItemIdentity {
    private ItemIdentity() {}

    /**
     * Null or empty stacks give "", which BreakTimeTracker treats as no key. Fields are joined
     * with labeled separators, and an absent part leaves its field empty.
     */
    public static String of(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(class_7923.field_41178.method_10221(stack.method_7909()));
        class_2561 customName = stack.method_58694(class_9334.field_49631);
        sb.append("|name=").append(customName != null ? normalizeName(customName.getString()) : "");
        sb.append("|cmd=").append(ModelData.getCustomModelData(stack));
        sb.append("|ench=").append(enchantments(stack));
        sb.append("|lore=").append(lore(stack));
        return sb.toString();
    }

    private static String enchantments(class_1799 stack) {
        class_9304 ench = stack.method_58694(class_9334.field_49633);
        if (ench == null || ench.method_57543()) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        // Each part is the registry id when present, else "?", followed by the level.
        for (class_6880<class_1887> entry : ench.method_57534()) {
            String id = entry.method_40230().map(k -> k.method_29177().toString()).orElse("?");
            parts.add(id + ":" + ench.method_57536(entry));
        }
        // Sorting makes the key independent of the component's iteration order.
        Collections.sort(parts);
        return String.join(",", parts);
    }

    private static String lore(class_1799 stack) {
        class_9290 loreComp = stack.method_58694(class_9334.field_49632);
        if (loreComp == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (class_2561 line : loreComp.comp_2400()) {
            // Each lore line ends with a newline, so line boundaries stay part of the key.
            sb.append(normalize(line.getString())).append('\n');
        }
        return sb.toString();
    }

    private static String normalize(String s) {
        if (s == null) {
            return "";
        }
        // Every digit run becomes "#": "Uses: 12" and "Uses: 340" both give "Uses: #".
        return s.replaceAll("\\d+", "#").trim();
    }

    private static String normalizeName(String s) {
        if (s == null) {
            return "";
        }
        // Removes "a/b" counters and percentages, then collapses leftover spaces: "Pick 120/250
        // (45%)" becomes "Pick ()".
        String out = s.replaceAll("\\d+\\s*/\\s*\\d+", "")
                .replaceAll("\\d+(?:[.,]\\d+)?\\s*%", "");
        return out.replaceAll("\\s{2,}", " ").trim();
    }
}
