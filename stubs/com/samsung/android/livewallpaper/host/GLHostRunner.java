// Stand-in host part (Robolectric runner with EGL and GL in its sandbox); see README, Stand-ins.
package com.samsung.android.livewallpaper.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Stand-in host part: Robolectric's runner with the EGL and GL classes (javax.microedition.khronos
 * and their gles_jni implementations) loaded and instrumented inside its sandbox, so that the
 * EGLContext shadow of this folder can hand the project's GLSurface the stand-in GPU.
 */
public class GLHostRunner extends RobolectricTestRunner {

    public GLHostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.addInstrumentedPackage("javax.microedition.khronos");
        builder.addInstrumentedPackage("com.google.android.gles_jni");
        return new WithEGL(builder);
    }

    private static final class WithEGL extends InstrumentationConfiguration {

        WithEGL(InstrumentationConfiguration.Builder b) {
            super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
                    b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex);
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.startsWith("javax.microedition.khronos.") || super.shouldAcquire(name);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof WithEGL && super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode() * 31 + 1;
        }
    }
}
