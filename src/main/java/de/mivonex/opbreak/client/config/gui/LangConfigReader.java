/*
 * Wraps another MoulConfig ConfigStructureReader and forwards each callback to it in the order
 * received. Before forwarding, category names and descriptions go through Tr.of, and so do the
 * name and desc of each ConfigOption. Options reach the delegate as a dynamic proxy of the
 * annotation, so every other attribute still comes from the original annotation.
 */
package de.mivonex.opbreak.client.config.gui;

import de.mivonex.opbreak.client.util.Tr;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption;
import io.github.notenoughupdates.moulconfig.processor.ConfigProcessorDriver;
import io.github.notenoughupdates.moulconfig.processor.ConfigStructureReader;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class LangConfigReader implements ConfigStructureReader {

    private final ConfigStructureReader delegate;

    public LangConfigReader(ConfigStructureReader delegate) {
        this.delegate = delegate;
    }

    private static String tr(String key) {
        return Tr.of(key);
    }

    private static ConfigOption translate(ConfigOption option) {
        // An annotation type cannot be instantiated with new, so a Proxy implementing ConfigOption
        // is built instead. tr runs on each access, so the delegate gets the Tr.of result at the
        // moment it reads name or desc.
        return (ConfigOption) Proxy.newProxyInstance(
                ConfigOption.class.getClassLoader(),
                new Class<?>[]{ConfigOption.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "name":           return tr(option.name());
                        case "desc":           return tr(option.desc());
                        case "annotationType": return ConfigOption.class;
                        // hashCode and equals are based on identity, so two proxies made from the
                        // same option are not equal.
                        case "hashCode":       return System.identityHashCode(proxy);
                        case "equals":         return proxy == args[0];
                        case "toString":       return "@ConfigOption(name=" + tr(option.name()) + ")";
                        // Any other method, such as further ConfigOption attributes, is invoked on
                        // the original annotation with the same arguments.
                        default:               return method.invoke(option, args);
                    }
                }
        );
    }

    @Override
    public void beginConfig(Class<? extends Config> clazz, ConfigProcessorDriver driver, Config instance) {
        delegate.beginConfig(clazz, driver, instance);
    }

    @Override
    public void endConfig() {
        delegate.endConfig();
    }

    @Override
    public void pushPath(String path) {
        delegate.pushPath(path);
    }

    @Override
    public void popPath() {
        delegate.popPath();
    }

    @Override
    public void beginCategory(Object obj, Field field, String name, String desc) {
        delegate.beginCategory(obj, field, tr(name), tr(desc));
    }

    @Override
    public void setCategoryParent(Field field) {
        delegate.setCategoryParent(field);
    }

    @Override
    public void endCategory() {
        delegate.endCategory();
    }

    @Override
    public void beginAccordion(Object obj, Field field, ConfigOption option, int subopts) {
        delegate.beginAccordion(obj, field, translate(option), subopts);
    }

    @Override
    public void endAccordion() {
        delegate.endAccordion();
    }

    @Override
    public void emitOption(Object obj, Field field, ConfigOption option) {
        delegate.emitOption(obj, field, translate(option));
    }
}
