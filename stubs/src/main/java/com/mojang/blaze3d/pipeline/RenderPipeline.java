// Stand-in of Mojang's blaze3d RenderPipeline: a named pipeline with its depth test, built by a builder from
// snippets (the shared settings of a family of pipelines), as the game's RenderPipelines are.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import net.minecraft.class_2960;

public final class RenderPipeline {
    private final class_2960 location;
    private final DepthTestFunction depthTestFunction;

    private RenderPipeline(class_2960 location, DepthTestFunction depthTestFunction) {
        this.location = location;
        this.depthTestFunction = depthTestFunction;
    }

    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) {
            builder.depthTestFunction = snippet.depthTestFunction();
        }
        return builder;
    }

    @Override
    public String toString() {
        return location + (depthTestFunction == DepthTestFunction.NO_DEPTH_TEST ? " (no depth test)" : "");
    }

    public record Snippet(DepthTestFunction depthTestFunction) {
    }

    public static final class Builder {
        private class_2960 location;
        private DepthTestFunction depthTestFunction = DepthTestFunction.LEQUAL_DEPTH_TEST;

        public Builder withLocation(class_2960 location) {
            this.location = location;
            return this;
        }

        public Builder withDepthTestFunction(DepthTestFunction function) {
            this.depthTestFunction = function;
            return this;
        }

        public Snippet buildSnippet() {
            return new Snippet(depthTestFunction);
        }

        public RenderPipeline build() {
            return new RenderPipeline(location, depthTestFunction);
        }
    }
}
