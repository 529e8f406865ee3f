// Host: the process the app runs in. Robolectric runs every start of the app in one JVM, where the
// app's singletons would outlive a run; this Application first drops them, as a new process starts
// without them (and FileProvider's cache of the folders it shares, which belong to the run that
// filled it), gives the process its WorkManager and the device's keystore, then runs the app's
// own Application.
package com.Privivel.host;

import androidx.core.content.FileProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.Privivel.PrivivelApplication;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.security.Security;
import java.util.Map;

public class HostApplication extends PrivivelApplication {

    @Override
    public void onCreate() {
        try {
            URL root = PrivivelApplication.class.getResource("/com/Privivel/PrivivelApplication.class");
            File classes = new File(root.toURI()).getParentFile().getParentFile().getParentFile();
            for (String packageDir : new String[]{"unnamed", "com/Privivel", "com/brisarex"}) {
                clearSingletons(classes, new File(classes, packageDir));
            }
        } catch (Exception e) {
            throw new IllegalStateException("The app's classes could not be reset", e);
        }
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The device's WorkManager for this process, running work as soon as it may run.
        WorkManagerTestInitHelper.initializeTestWorkManager(this);
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        super.onCreate();
    }

    static void clearSingletons(File classes, File dir) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearSingletons(classes, file);
                continue;
            }
            String path = file.getPath();
            if (!path.endsWith(".class") || path.contains("$")) {
                continue;
            }
            String name = path.substring(classes.getPath().length() + 1, path.length() - 6).replace(File.separatorChar, '.');
            Class<?> type = Class.forName(name, false, HostApplication.class.getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (field.getName().equals("instance") && Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
