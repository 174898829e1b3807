/*
 * Drives the launched game from a script of calls, one line at a time. start echoes each line with
 * "> ", hands it to run, prints the cause of any failure with "! ", and then calls settle. run
 * either draws the window into a PNG or parses Class.method(args) with CALL and ARG. It turns each
 * token into a Java value, finds the class through PACKAGES, and invokes the first public method
 * whose name, arity and parameter types accept those values, printing a non-void result with "< ".
 * The activity field is set only in start, and run and value read it, so nothing runs before
 * launch.
 */
package com.tencent.tmgp.zhuxian;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start (README "Start"), not a test: the test run leaves it out. Robolectric launches
 * UnityGameActivity, then this plays Unity: it reads calls, one per line, from the file named by
 * -Dcalls (or standard input for "-"), runs each public static method as AndroidJavaClass.CallStatic
 * would (an instance method on the class's getInstance()), lets the queued work finish, and prints
 * what it returns; UnityPlayer prints each UnitySendMessage. "screenshot FILE.png" saves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
    /**
     * Prefixes are tried in this order for a bare class name. A name that already contains a dot
     * is loaded as written, so it never gets a prefix. The trailing dot lets find join prefix and
     * name directly.
     */
    private static final String[] PACKAGES = {"com.wm.shh.zx.", "com.tortatix.zhuxian.webplayer.",
            "com.tencent.tmgp.zhuxian.", "com.beltato.dkpplugin.ysdk."};
    /**
     * Splits a line into class, method and raw argument text. The greedy class part backtracks to
     * the last dot before the parenthesis, so PlatformHelper.jniCall("a") gives class
     * PlatformHelper and method jniCall. The argument group runs to the last closing parenthesis,
     * and a trailing semicolon is allowed.
     */
    private static final Pattern CALL = Pattern.compile("([\\w.]+)\\.(\\w+)\\s*\\((.*)\\)\\s*;?");
    /**
     * Matches one argument and the comma or end of text after it. An argument is either a
     * double-quoted string, whose backslash escapes may hide quotes and commas, or the shortest
     * run of non-comma characters with surrounding spaces trimmed. Example: "a,b", 3 yields the
     * tokens "a,b" (with its quotes) and 3.
     */
    private static final Pattern ARG = Pattern.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,]+?)\\s*(,|$)");
    /**
     * Set once by start after launch; value returns it for the bare token activity.
     */
    private UnityGameActivity activity;

    /**
     * Runs under JUnit only so that Robolectric provides the Android runtime. Reading stops at end
     * of input, and a failing line is printed and skipped rather than failing the run.
     */
    @Test
    public void start() throws Exception {
        CrashReport.setServerUrl("http://127.0.0.1:9/"); // crash reports stay on this machine
        // setup() takes the activity through create, start and resume. The settle after it lets
        // work queued during launch finish before the first call is read.
        activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        settle();
        String calls = System.getProperty("calls", "-");
        BufferedReader in = new BufferedReader("-".equals(calls) ? new InputStreamReader(System.in) : new FileReader(calls));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Echoing first ties every later "<", "!" or Unity message line to the call that
            // caused it.
            System.out.println("> " + line);
            try {
                run(line);
            } catch (Exception e) {
                // Method.invoke wraps what the called method throws, so the cause is printed when
                // there is one. Parse errors thrown by run itself have no cause and print as they
                // are.
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            // settle runs even after a failure, so work that a failing call already queued still
            // drains before the next line.
            settle();
        }
    }

    private void run(String line) throws Exception {
        // The decor view is drawn at its laid-out size. With the native graphics mode set on the
        // class, the Canvas gets real pixels.
        if (line.startsWith("screenshot ")) {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // substring(11) drops the 11 characters of "screenshot ", and trim removes spaces
            // around the file path.
            try (FileOutputStream out = new FileOutputStream(line.substring(11).trim())) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return;
        }
        Matcher m = CALL.matcher(line);
        // Any line that is not of the form Class.method(...) ends here, and start prints it with
        // "!".
        if (!m.matches()) {
            throw new IllegalArgumentException("not a call: " + line);
        }
        List<Object> args = new ArrayList<>();
        Matcher a = ARG.matcher(m.group(3));
        // The trim check keeps f( ) at zero arguments; otherwise ARG would take a lone space as a
        // token and value would reject it. The length check stops on an empty match, and the break
        // ends the loop after the token that reaches end of text. Example: "x", 2, true yields a
        // String, a Long and a Boolean.
        while (!m.group(3).trim().isEmpty() && a.find() && a.end() > a.start()) {
            args.add(value(a.group(1)));
            if (a.group(2).isEmpty()) {
                break;
            }
        }
        Class<?> cls = find(m.group(1));
        // getMethods lists public methods, inherited ones included, and the first whose name,
        // arity and types accept the values is invoked.
        for (Method method : cls.getMethods()) {
            Object[] converted = convert(method, m.group(2), args);
            // An instance method runs on the class's getInstance(), as Unity calls PlatformHelper's.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : instance(cls);
            // An instance method is passed over when the class has no usable getInstance, and the
            // search continues with the other methods. If none fits, the call ends in
            // NoSuchMethodException.
            if (converted != null && (target != null || Modifier.isStatic(method.getModifiers()))) {
                Object result = method.invoke(target, converted);
                // A void method prints nothing, while a method that returns null prints "< null".
                if (method.getReturnType() != void.class) {
                    System.out.println("< " + result);
                }
                return;
            }
        }
        // The message lists the parsed values, e.g. [x, 2, true], so a type mismatch can be seen.
        throw new NoSuchMethodException(m.group(1) + "." + m.group(2) + " with " + args);
    }

    /**
     * Returns the class from the first prefix that Class.forName loads. A qualified name is tried
     * unchanged on every pass before ClassNotFoundException is thrown.
     */
    private static Class<?> find(String name) throws ClassNotFoundException {
        for (String p : PACKAGES) {
            try {
                return Class.forName(name.contains(".") ? name : p + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(name);
    }

    /**
     * Calls a public static no-argument getInstance by reflection. Any failure, including a
     * missing method or one that throws, returns null, which run treats as not callable.
     */
    private static Object instance(Class<?> cls) {
        try {
            return cls.getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A quoted token loses its quotes, and each backslash escape becomes the character after it.
     * true and false become Boolean, activity becomes the launched activity, and null becomes
     * null. A number with no point becomes Long and one with a point becomes Double, e.g. 3 gives
     * Long 3 and 3. gives Double 3.0.
     */
    private Object value(String token) {
        if (token.startsWith("\"")) {
            return token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
        }
        if (token.equals("true") || token.equals("false")) {
            return Boolean.valueOf(token);
        }
        if (token.equals("activity")) {
            return activity;
        }
        if (token.equals("null")) {
            return null;
        }
        // Anything else, such as .5, 1e3 or an unquoted word, fails the whole line before any
        // class is looked up.
        if (!token.matches("-?\\d+(\\.\\d*)?")) {
            throw new IllegalArgumentException("not an argument: " + token);
        }
        return token.matches("-?\\d+") ? (Object) Long.valueOf(token) : (Object) Double.valueOf(token);
    }

    /** The arguments in the method's types, or null when it does not take them. */
    private static Object[] convert(Method method, String name, List<Object> args) {
        // Rules per argument: a Long fits int (narrowed with intValue) or long, and any number
        // fits float or double. A Boolean fits boolean, null fits any reference type, and
        // otherwise the value must be an instance of the parameter type. Example: for (String,
        // int), "a" and Long 7 give {"a", 7}, but Double 7.0 for the int gives null. A boxed
        // Integer parameter takes no number, because only the primitive int is converted.
        Class<?>[] types = method.getParameterTypes();
        if (!method.getName().equals(name) || types.length != args.size()) {
            return null;
        }
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object v = args.get(i);
            Class<?> t = types[i];
            if (v instanceof Number && (t == int.class || t == long.class) && v instanceof Long) {
                out[i] = t == int.class ? (Object) ((Long) v).intValue() : v;
            } else if (v instanceof Number && (t == float.class || t == double.class)) {
                out[i] = t == float.class ? (Object) ((Number) v).floatValue() : (Object) ((Number) v).doubleValue();
            } else if (v instanceof Boolean && t == boolean.class || v == null && !t.isPrimitive() || t.isInstance(v)) {
                out[i] = v;
            } else {
                return null;
            }
        }
        return out;
    }

    /** Runs what the calls queued, on the main thread and on worker threads, until Unity hears nothing new. */
    private static void settle() throws InterruptedException {
        // Stops after six passes in a row with an unchanged message count (about 300 ms), or after
        // 200 passes (about 10 s). seen starts at -1, so the first pass always counts as a change.
        int seen = -1;
        for (int quiet = 0, i = 0; quiet < 6 && i < 200; i++) {
            ShadowLooper.idleMainLooper();
            // Only the number of messages sent to Unity is compared, so work that sends nothing is
            // covered only by the quiet passes.
            int now = UnityPlayer.messages().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
            // The sleep gives worker threads time to post their results back to the main looper
            // before the next idle.
            Thread.sleep(50);
        }
    }
}
