// Stand-in for Fabric Loader and the Mixin library (the game can't be had here): reads the mod's
// fabric.mod.json from the classpath, starts its client entrypoints, and runs the @Inject(at =
// RETURN) handlers of the mixins its config lists, at the end of the stand-in methods they target.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class ModLoader {
    private record Handler(Class<?> target, String method, Object mixin, Method body, boolean cancellable) {
    }

    private static List<Handler> handlers;

    private ModLoader() {
    }

    static JsonObject json(String resource) {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Not on the classpath: " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Creates each client entrypoint of fabric.mod.json and calls onInitializeClient(). */
    public static void startClient() throws ReflectiveOperationException {
        JsonObject mod = json("fabric.mod.json");
        // Each entry must be a plain class-name string here, whereas Fabric Loader also accepts an
        // object with an adapter and a value.
        for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            Class<?> type = Class.forName(entry.getAsString());
            ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    /** Passes {@code value}, returned by {@code method} of {@code target}, through its RETURN injections. */
    @SuppressWarnings("unchecked")
    public static <R> R injectReturn(Object target, String method, R value, Object... args) {
        for (Handler h : handlers()) {
            if (!h.target.isInstance(target) || !h.method.equals(method)) continue;
            CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, h.cancellable, value);
            Object[] params = new Object[args.length + 1];
            System.arraycopy(args, 0, params, 0, args.length);
            params[args.length] = cir;
            try {
                h.body.invoke(h.mixin, params);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler failed: " + h.body, e);
            }
            value = cir.getReturnValue();
        }
        return value;
    }

    private static synchronized List<Handler> handlers() {
        if (handlers != null) return handlers;
        List<Handler> found = new ArrayList<>();
        try {
            for (JsonElement config : json("fabric.mod.json").getAsJsonArray("mixins")) {
                JsonObject cfg = json(config.getAsString());
                for (JsonElement name : cfg.getAsJsonArray("client")) {
                    String className = cfg.get("package").getAsString() + "." + name.getAsString();
                    Class<?> mixin = Class.forName(className);
                    Object instance = null;
                    for (Class<?> target : targets(className)) {
                        for (Method m : mixin.getDeclaredMethods()) {
                            Inject inject = m.getAnnotation(Inject.class);
                            if (inject == null || !"RETURN".equals(inject.at()[0].value())) continue;
                            if (instance == null) {
                                var constructor = mixin.getDeclaredConstructor();
                                constructor.setAccessible(true);
                                // Handlers run on one separate instance of the mixin class,
                                // whereas the Mixin library merges them into the target class, so
                                // that they run on the target object itself.
                                instance = constructor.newInstance();
                            }
                            m.setAccessible(true);
                            for (String method : inject.method()) {
                                found.add(new Handler(target, method, instance, m, inject.cancellable()));
                            }
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Could not apply the mixins", e);
        }
        handlers = found;
        return found;
    }

    /** The classes named by @Mixin, which is kept in the class file only, as the Mixin library reads it. */
    private static List<Class<?>> targets(String className) throws IOException, ClassNotFoundException {
        ClassNode node = new ClassNode();
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<Class<?>> targets = new ArrayList<>();
        if (node.invisibleAnnotations == null) return targets;
        for (AnnotationNode a : node.invisibleAnnotations) {
            if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
            for (int i = 0; i < a.values.size(); i += 2) {
                if (!"value".equals(a.values.get(i))) continue;
                for (Object t : (List<?>) a.values.get(i + 1)) targets.add(Class.forName(((Type) t).getClassName()));
            }
        }
        return targets;
    }
}
