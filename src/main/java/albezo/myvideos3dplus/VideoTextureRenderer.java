/*
 * Plays video frames through a SurfaceTexture bound to an external OES texture and draws each new
 * frame on a full-screen quad. The fragment program comes from 17 linked programs, picked by the
 * mode index in ToVideoMode, and gets the brightness, contrast and saturation values plus a frame
 * counter in one vec4 uniform. The producer of frames calls onFrameAvailable, which raises the
 * frameAvailable flag under this object's monitor. draw() on the render thread takes that flag,
 * latches the image, renders it and, when SaveNextFrame is set, reads the pixels back and writes a
 * PNG or JPEG into a public directory before notifying the activity. initGLComponents builds the
 * buffers, texture and programs that draw() relies on, and deinitGLComponents releases the
 * texture, programs and SurfaceTexture.
 */
package albezo.myvideos3dplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the frame listener for the SurfaceTexture it creates in setupTexture, so
 * onFrameAvailable and draw talk to each other only through the frameAvailable flag guarded by
 * this object's lock. Because the constructor hands this object to a new Thread, the superclass
 * must be Runnable.
 */
public class VideoTextureRenderer extends TextureSurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener { // SurfaceTexture.OnFrameAvailableListener ---only used if new frame is ready

    /**
     * Root of external storage, resolved once when the class is loaded.
     */
    private static final File FILES_DIR = Environment.getExternalStorageDirectory();

    /**
     * Incremented in draw once per save attempt, before saveFrame runs, so a save that fails still
     * counts.
     */
    int decodeCount = 0;
    /**
     * Glasses choice used only by the constructor: with a requested mode of 11, values 1 to 5 move
     * the mode to 12 to 16, and any other value keeps it at 11.
     */
    public int ToLastGlasses = -1;
    /**
     * Target folder for saved frames: 0 Pictures, 1 DCIM, 2 Documents, 3 Downloads, 4 Movies; any
     * other value, including the initial -1, falls back to Pictures in draw's switch.
     */
    public int ToLastLocation = -1;
    /**
     * Format of saved frames: 0 selects PNG and 1 selects JPEG, both for the file extension chosen
     * in draw and for the encoder chosen in saveFrame.
     */
    public int ToLastFrameType = -1;
    /**
     * Request flag set from outside; draw clears it before calling saveFrame, so each request is
     * served by one frame at most, even when the save fails.
     */
    public Boolean SaveNextFrame = false;
    /**
     * Result flag passed to the activity: draw sets it false when a save starts and true only
     * after saveFrame returns without throwing.
     */
    public Boolean EgineToSaveNextFrame = false;

    /**
     * Set to true by KatastrofiKaiDimiourgia.
     */
    private Boolean Allakse=false;
    /**
     * One linked program per mode, 17 in all; ToVideoMode indexes this array directly in draw.
     */
    private int[] shaderPrograms;
    /**
     * Fragment shader objects in the same order as shaderPrograms, so slot i is linked into
     * program i.
     */
    private int[] fragmentShaderHandles;

    /**
     * Compiled once and attached to all 17 programs.
     */
    private int vertexShaderHandle;

    /**
     * Index into shaderPrograms, from 0 to 16; draw uses it with no range check, so a value
     * outside that range throws ArrayIndexOutOfBoundsException on the render thread.
     */
    private int ToVideoMode = 0;
    /**
     * Stepped by 0.1 on every drawn frame and reset to 0 once it passes 5.0, so it rises from 0 to
     * about 5 over roughly 50 frames and then starts again.
     */
    private float counterForParamOldMovie = 0.0f;
    /**
     * Per-frame copy of the counter, sent as the w component of myparameters.
     */
    private float myParam4 = 0.0F;
    /**
     * Sent as myparameters.x: 0 leaves colours as they are, and each unit adds another full copy
     * of the colour.
     */
    private float tobrightness = 0.0F;
    /**
     * Sent as myparameters.y: 0 leaves contrast as it is; the shaders feed y + 1 into tan of a
     * quarter turn, so useful values lie strictly between -1 and 1.
     */
    private float tocontrast = 0.0F;
    /**
     * Sent as myparameters.z: 0 leaves colours as they are, -1 gives luminance gray, and positive
     * values push colours away from gray.
     */
    private float tosaturation = 0.0F;
    /**
     * Uniform location of myparameters, looked up again for the current program on every draw.
     */
    private int myParametersHandle=-1;

    /**
     * Receiver of the save result; setToActivity must have been called before a save is requested,
     * because draw calls EidopoiiseOtiOK on it after every successful save.
     */
    private SurfaceActivity tosurfaceactivity;

    /**
     * Read-back buffer for saveFrame, allocated with 4 bytes per pixel for the size given to the
     * constructor.
     */
    private ByteBuffer mPixelBuf;

    private Context ctx;

    /**
     * Passes each vertex position through unchanged and multiplies the 4-component texture
     * coordinate by the SurfaceTexture transform, keeping only x and y. This is how the frame's
     * crop and orientation reach the sampling coordinate.
     */
    private static final String vertexShaderCode = "" +
            "attribute vec4 vPosition;" +
            "attribute vec4 vTexCoordinate;" +
            "uniform mat4 textureTransform;" +
            "varying vec2 v_TexCoordinate;" +
            "void main() {" +
            "   v_TexCoordinate = (textureTransform * vTexCoordinate).xy;" +
            "   gl_Position = vPosition;" +
            "}";

    // Copies the texture with brightness, contrast and saturation applied
    private static final String fragmentShaderCodeNormal = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            " float br = myparameters.x;\n" +
            " color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            " vec3 intensity = vec3(dot(color.rgb, W));\n" +
            " vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +
            " gl_FragColor.r = dstPixel.r;\n" +
            " gl_FragColor.g = dstPixel.g;\n" +
            " gl_FragColor.b = dstPixel.b;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";

    /**
     * The brightness, contrast and saturation chain repeated in every shader here works as
     * follows. Brightness scales colour by 1 + x, so x = 0.5 turns 0.4 into 0.6. Contrast
     * stretches around 0.5 by tan((y + 1) * pi / 4): y = 0 gives a factor of 1, and y = 0.5 gives
     * about 2.414, turning 0.6 into 0.741. Saturation mixes from the luminance gray towards the
     * colour by z + 1: z = 0 returns the colour and z = -1 returns the gray.
     */
    private static final String fragmentShaderCodeNormal_VERSION_2_0 = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;" +
            "uniform vec4 myparameters;" +
            "uniform samplerExternalOES texture;" +
            "varying vec2 v_TexCoordinate;" +
            "void main () {" +
            "    vec4 color = texture2D(texture, v_TexCoordinate);" +
            "    float br = myparameters.x; " +
            "    color += (color * br);" +
            "  color = (color - 0.5f) * (tan((myparameters.y + 1.0f) * 3.14159265359f / 4.0f)) + 0.5f;" +
            " float saturation = myparameters.z  + 1.0f ; " +
            "  vec3 W = vec3(0.2125f, 0.7154f, 0.0721f);" +
            "  vec3 intensity = vec3(dot(color.rgb, W));" +
            "  vec3 dstPixel = mix(intensity, color.rgb, saturation); " +
            "    gl_FragColor.r = dstPixel.r; " +
            "    gl_FragColor.g = dstPixel.g; " +
            "    gl_FragColor.b = dstPixel.b; " +
            "    gl_FragColor.a = 1.0f; " +
            "}";
    /**
     * Applies brightness and contrast only, with no saturation step, so myparameters.z has no
     * effect on this shader's output.
     */
    private static final String fragmentShaderCodeNormalSUBVERSION = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            "    vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            "    float br = myparameters.x;\n" +
            "    color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            "    gl_FragColor.r = color.r; " +
            "    gl_FragColor.g = color.g; " +
            "    gl_FragColor.b = color.b; " +
            "    gl_FragColor.a = 1.0; " +
            "}";

    // Grayscale filter
    private static final String fragmentShaderCodeGrayscaleOLD = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;" +
            "uniform vec4 myparameters;" +
            "uniform samplerExternalOES texture;" +
            "varying vec2 v_TexCoordinate;" +
            "void main () {" +
            "    vec4 color = texture2D(texture, v_TexCoordinate);" +
            "    float br = myparameters.x; " +
            "    color += (color * br);" +
            "  color = (color - 0.5f) * (tan((myparameters.y + 1.0f) * 3.14159265359f / 4.0f)) + 0.5f;" +
            " float saturation = myparameters.z  + 1.0f ; " +
            "  vec3 W = vec3(0.2125f, 0.7154f, 0.0721f);" +
            "  vec3 intensity = vec3(dot(color.rgb, W));" +
            "  vec3 dstPixel = mix(intensity, color.rgb, saturation); " +

            "    float grayscale = dot(dstPixel, vec3(0.3f, 0.59f, 0.11f)); " +
            "    gl_FragColor.r = grayscale; " +
            "    gl_FragColor.g = grayscale; " +
            "    gl_FragColor.b = grayscale; " +
            "    gl_FragColor.a = 1.0f; }";

    /**
     * Mode 1: runs the full adjustment chain and then collapses the result to one gray value with
     * weights 0.3, 0.59 and 0.11, so adjusted pure red (1, 0, 0) becomes 0.3 in all three
     * channels.
     */
    private static final String fragmentShaderCodeGrayscale = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            " float br = myparameters.x;\n" +
            " color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            " vec3 intensity = vec3(dot(color.rgb, W));\n" +
            " vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +

            "    float grayscale = dot(dstPixel, vec3(0.3, 0.59, 0.11));\n" +
            "    gl_FragColor.r = grayscale;\n" +
            "    gl_FragColor.g = grayscale;\n" +
            "    gl_FragColor.b = grayscale;\n" +
            "    gl_FragColor.a = 1.0\n; }";
    // Vintage filter
    private static final String fragmentShaderCodeVintage = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            " float opacity = 0.9;\n" +
            " vec3 lumCoeff = vec3(0.25, 0.65, 0.1);\n" +
            " float lum = dot(lumCoeff, color.rgb);\n" +
            " vec3 blend = vec3(lum,lum,lum);\n" +
            " float l = min(1.0, max(0.0, 10.0 * (lum - 0.45)));\n" +
            " vec3 result1 = 2.0 * color.rgb * blend;\n" +
            " vec3 result2 = 1.0 - 2.0*(1.0 - blend)*(1.0 - color.rgb);\n" +
            " vec3 newColor = mix(result1, result2, l);\n" +
            " float a2 = opacity * color.a;\n" +
            " vec3 mixrgb = a2 * newColor.rgb;\n" +
            " mixrgb += ((1.0 - a2) * color.rgb);\n" +
            " color.r = mixrgb.r;\n" +
            " color.g = mixrgb.g;\n" +
            " color.b = mixrgb.b;\n" +
            " color.a = 1.0;\n" +
            "  float br = myparameters.x;\n" +
            " color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            " vec3 intensity = vec3(dot(color.rgb, W));\n" +
            " vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +
            " gl_FragColor.r = dstPixel.r;\n" +
            " gl_FragColor.g = dstPixel.g;\n" +
            " gl_FragColor.b = dstPixel.b;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";
    // 3 bands
    private static final String fragmentShaderCodeVintageTria = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            " float br = myparameters.x;\n" +
            " color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            " vec3 intensity = vec3(dot(color.rgb, W));\n" +
            " vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +
            "  if (v_TexCoordinate.x < 0.24)\n" +
            "  {\n" +
            "  float gray = dot(dstPixel, vec3(0.3, 0.59, 0.11));\n" +
            "   dstPixel = gray * vec3(0.9, 0.8, 0.6);\n" +
            "  }\n" +
            "  else if (v_TexCoordinate.x < 0.75)\n" +
            "  {\n" +
            "   float gray = dot(dstPixel, vec3(0.3, 0.59, 0.11));\n" +
            "   dstPixel = gray * vec3(0.9, 0.8, 0.6);\n" +
            "  }\n" +
            "  else\n" +
            "  {\n" +
            "  float timi = dot(dstPixel, vec3(0.3, 0.59, 0.11));\n" +
            "  dstPixel = vec3(timi,timi,timi);\n" +
            "  }\n" +
            "  float BandIntensity = 0.01;\n" +
            "  float BandDensity = 6.25;\n" +
            "  dstPixel.rgb += tan(v_TexCoordinate.x * BandDensity) * BandIntensity;  " +
            "    gl_FragColor.r = dstPixel.r;\n" +
            "    gl_FragColor.g = dstPixel.g;\n" +
            "    gl_FragColor.b = dstPixel.b;\n" +
            "    gl_FragColor.a = 1.0;\n" +
            "}";
    // Blur filter
    private static final String fragmentShaderCodeBlur = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            " float step = 0.005;\n" +
            " vec2 p = v_TexCoordinate;\n" +
            " vec3 c1 = texture2D(texture, vec2(v_TexCoordinate.s - step, v_TexCoordinate.t - step)).rgb;\n" +
            " vec3 c2 = texture2D(texture, vec2(v_TexCoordinate.s + step, v_TexCoordinate.t + step)).rgb;\n" +
            " vec3 c3 = texture2D(texture, vec2(v_TexCoordinate.s - step, v_TexCoordinate.t + step)).rgb;\n" +
            " vec3 c4 = texture2D(texture, vec2(v_TexCoordinate.s + step, v_TexCoordinate.t - step)).rgb;\n" +
            " color.rgb = (c1 + c2 + c3 + c4) / 4.0;\n" +
            " color.a = 1.0;\n" +
            " float br = myparameters.x;\n" +
            " color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            " vec3 intensity = vec3(dot(color.rgb, W));\n" +
            " vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +
            " gl_FragColor.r = dstPixel.r;\n" +
            " gl_FragColor.g = dstPixel.g;\n" +
            " gl_FragColor.b = dstPixel.b;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";

    // Warhol filter
    private static final String fragmentShaderCodeWarhol = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            " vec3 col = texture2D(texture, v_TexCoordinate).bgr;\n" +
            " vec2 p = v_TexCoordinate;\n" +
            " float y = 0.3 * col.r + 0.59 * col.g + 0.11 * col.b;\n" +
            "  \tif (y < 0.3)\n" +
            "  \t{\n" +
            "  \ty = 0.0;\n" +
            "  \t}\n" +
            "  \telse if (y < 0.6)\n" +
            "  \t{\n" +
            "  \ty = 0.5;\n" +
            "  \t}\n" +
            "  \telse\n" +
            "  \t{\n" +
            "  \ty = 1.0;\n" +
            "  \t}\n" +
            "  \tif (y == 0.5)\n" +
            "  \t{\n" +
            "  \t    col = vec3(0.8, 0.0, 0.0);\n" +
            "  \t}\n" +
            "  \telse if (y == 1.0)\n" +
            "  \t{\n" +
            "  \t    col = vec3(0.9, 0.9, 0.0);\n" +
            "  \t}\n" +
            "  \telse\n" +
            "  \t{\n" +
            "  \t    col = vec3(0.0, 0.0, 0.0);\n" +
            "  \t}\n" +
            "  \tcolor.rgb = col;\n" +
            "  \tcolor.a = 1.0;\n" +
            " float br = myparameters.x;\n" +
            " color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            " vec3 intensity = vec3(dot(color.rgb, W));\n" +
            " vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +
            " gl_FragColor.r = dstPixel.r;\n" +
            " gl_FragColor.g = dstPixel.g;\n" +
            " gl_FragColor.b = dstPixel.b;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";

    // Old movie filter
    private static final String fragmentShaderCodeOldMovie = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            "  \tvec4 color = texture2D(texture, v_TexCoordinate);\n" +
            "  \tvec2 p = v_TexCoordinate;\n" +
            "  \tvec2 sc = vec2(0.001, 0.4);\n" +
            "  \tfloat scratch = color.r;\n" +
            "  \tscratch = 2.0 * scratch * 0.1;\n" +
            "  \tscratch = 1.0 - abs(1.0 - scratch);\n" +
            "  \tscratch = max(0.0, scratch);\n" +
            "  \tfloat gray = dot(color, vec4(0.3, 0.59, 0.11, 0.0));\n" +
            "  \tcolor = vec4(0.9 * gray, 0.8 * gray, 0.6 * gray, 1.0);\n" +
            "  \tfloat Timer = myparameters.w;\n" +
            "  \tfloat Speed1 = 0.1;\n" +
            "  \tfloat Speed2 = 0.001;\n" +
            "  \tfloat ScratchIntensity = 0.1;\n" +
            "  \tfloat IS = 0.01;\n" +
            "  \tfloat ScanLine = (Timer*Speed1);\n" +
            "  \tfloat Side = (Timer*Speed2);\n" +
            "  \tvec2 s = vec2(v_TexCoordinate.x + Side, ScanLine);\n" +
            "  \tvec3 scratch2 = texture2D(texture, s).xyz;\n" +
            "  \tfloat scratch3 = (scratch2.x + scratch2.y + scratch2.z) / 3.0;\n" +
            "  \tscratch3 = 2.0*(scratch3 - ScratchIntensity) / IS;\n" +
            "  \tscratch3 = 1.0 - abs(1.0 - scratch3);\n" +
            "  \tscratch3 = max(0.0, scratch3);\n" +
            "  \tscratch3 = scratch3 / 4.0;\n" +
            "  \tcolor = color + vec4(scratch3,scratch3,scratch3, 0.0);\n" +
            "  \tcolor.a = 1.0;\n" +
            " float br = myparameters.x;\n" +
            " color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            " vec3 intensity = vec3(dot(color.rgb, W));\n" +
            " vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +
            " gl_FragColor.r = dstPixel.r;\n" +
            " gl_FragColor.g = dstPixel.g;\n" +
            " gl_FragColor.b = dstPixel.b;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";

    // Pixelate Filter
    private static final String fragmentShaderCodePixelate = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " float granularity = 1.0;\n" +
            " float targetWidth = 50.0;\n" +
            " float targetHeight = 50.0;\n" +
            " float dx = granularity / targetWidth;\n" +
            " float dy = granularity / targetHeight;\n" +
            " vec2 uv =  v_TexCoordinate.xy;\n" +
            " vec2 tc =  v_TexCoordinate;\n" +
            " tc = vec2(dx*(floor(uv.x/dx) + 0.5),dy*(floor(uv.y/dy) + 0.5));\n" +
            " vec4 color = texture2D(texture, tc);\n" +
            " float br = myparameters.x;\n" +
            " color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0\n;" +
            "  vec3 W = vec3(0.2125, 0.7154, 0.0721)\n;" +
            "  vec3 intensity = vec3(dot(color.rgb, W))\n;" +
            "  vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +
            " gl_FragColor.r = dstPixel.r;\n" +
            " gl_FragColor.g = dstPixel.g;\n" +
            " gl_FragColor.b = dstPixel.b;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";

    // Sketch filter
    private static final String fragmentShaderCodeSketch = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            " float toonify(float intensity) {\n" +
            "   if (intensity > 0.95)\n" +
            "       return 1.0;\n" +
            "   else if (intensity > 0.5)\n" +
            "       return 0.8;\n" +
            "   else if (intensity > 0.25)\n" +
            "       return 0.3;\n" +
            "   else\n" +
            "       return 0.1;\n" +
            " }\n" +
            " float myfunc(float timi) {\n" +
            " float xx = timi * 6.0;\n" +
            " xx = floor(xx);\n" +
            " return xx / 6.0;\n" +
            " }\n" +
            "void main () {\n" +
            " vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            " float br = myparameters.x;\n" +
            " color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            " vec3 intensity = vec3(dot(color.rgb, W));\n" +
            " vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +
            "  dstPixel.r = myfunc(dstPixel.r);\n" +
            "  dstPixel.g = myfunc(dstPixel.g);\n" +
            "  dstPixel.b = myfunc(dstPixel.b);\n" +
            "  \tvec2 ox = vec2(0.001875, 0.0);\n" +
            "  \tvec2 oy = vec2(0.0, 0.001875);\n" +
            "  \tvec2 pp = v_TexCoordinate - oy;\n" +
            "  \tvec4 cc;\n" +
            "  \tfloat g00 = dot(texture2D(texture, pp - ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g01 = dot(texture2D(texture, pp).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g02 = dot(texture2D(texture, pp + ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tpp = v_TexCoordinate.xy;\n" +
            "  \tcc = texture2D(texture, pp - ox);\n" +
            "  \tfloat g10 = dot(texture2D(texture, pp - ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g11 = dot(texture2D(texture, pp).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g12 = dot(texture2D(texture, pp + ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tpp = v_TexCoordinate.xy + oy;\n" +
            "  \tfloat g20 = dot(texture2D(texture, pp - ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g21 = dot(texture2D(texture, pp).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g22 = dot(texture2D(texture, pp + ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat K01 = -2.0;\n" +
            "  \tfloat Gx = 0.0;\n" +
            "  \tGx -= g00;\n" +
            "  \tGx += g01 * K01;\n" +
            "  \tGx -= g02;\n" +
            "  \tGx += g20;\n" +
            "  \tGx += g21 * 2.0;\n" +
            "  \tGx += g22;\n" +
            "  \tfloat Gy = 0.0;\n" +
            "  \tGy -= g00;\n" +
            "  \tGy += g02;\n" +
            "  \tGy += g10 * K01;\n" +
            "  \tGy += g12 * 2.0;\n" +
            "  \tGy -= g20;\n" +
            "  \tGy += g22;\n" +
            "  \tif (Gx * Gx + Gy * Gy > 0.1275)\n" +
            "  \t{\n" +
            "  \tgl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "  \t}\n" +
            "  \telse\n" +
            "  \t{\n" +
            "  \tgl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);\n" +
            "  \t}\n" +
            "    gl_FragColor.a = 1.0;\n" +
            "}\n";

    // Cartoon filter
    private static final String fragmentShaderCodeCartoon = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            " float toonify(float intensity) {\n" +
            "   if (intensity > 0.95)\n" +
            "       return 1.0;\n" +
            "   else if (intensity > 0.5)\n" +
            "       return 0.8;\n" +
            "   else if (intensity > 0.25)\n" +
            "       return 0.3;\n" +
            "   else\n" +
            "       return 0.1;\n" +
            " }\n" +
            " float myfunc(float timi) {\n" +
            " float xx = timi * 6.0;\n" +
            " xx = floor(xx);\n" +
            " return xx / 6.0;\n" +
            " }\n" +
            "void main () {\n" +
            " vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            " float br = myparameters.x;\n" +
            " color += (color * br);\n" +
            " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            " vec3 intensity = vec3(dot(color.rgb, W));\n" +
            " vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +
            "  dstPixel.r = myfunc(dstPixel.r);\n" +
            "  dstPixel.g = myfunc(dstPixel.g);\n" +
            "  dstPixel.b = myfunc(dstPixel.b);\n" +
            "  \tvec2 ox = vec2(0.001875, 0.0);\n" +
            "  \tvec2 oy = vec2(0.0, 0.001875);\n" +
            "  \tvec2 pp = v_TexCoordinate - oy;\n" +
            "  \tvec4 cc;\n" +
            "  \tfloat g00 = dot(texture2D(texture, pp - ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g01 = dot(texture2D(texture, pp).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g02 = dot(texture2D(texture, pp + ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tpp = v_TexCoordinate.xy;\n" +
            "  \tcc = texture2D(texture, pp - ox);\n" +
            "  \tfloat g10 = dot(texture2D(texture, pp - ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g11 = dot(texture2D(texture, pp).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g12 = dot(texture2D(texture, pp + ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tpp = v_TexCoordinate.xy + oy;\n" +
            "  \tfloat g20 = dot(texture2D(texture, pp - ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g21 = dot(texture2D(texture, pp).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat g22 = dot(texture2D(texture, pp + ox).rgb, vec3(0.33333,0.33333,0.33333));\n" +
            "  \tfloat K01 = -2.0;\n" +
            "  \tfloat Gx = 0.0;\n" +
            "  \tGx -= g00;\n" +
            "  \tGx += g01 * K01;\n" +
            "  \tGx -= g02;\n" +
            "  \tGx += g20;\n" +
            "  \tGx += g21 * 2.0;\n" +
            "  \tGx += g22;\n" +
            "  \tfloat Gy = 0.0;\n" +
            "  \tGy -= g00;\n" +
            "  \tGy += g02;\n" +
            "  \tGy += g10 * K01;\n" +
            "  \tGy += g12 * 2.0;\n" +
            "  \tGy -= g20;\n" +
            "  \tGy += g22;\n" +
            "  \tif (Gx * Gx + Gy * Gy > 0.1275)\n" +
            "  \t{\n" +
            "  \tgl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "  \t}\n" +
            "  \telse\n" +
            "  \t{\n" +
            "   gl_FragColor.r = dstPixel.r;\n" +
            "  \tgl_FragColor.b = dstPixel.b;\n" +
            "   gl_FragColor.g = dstPixel.g;\n" +
            "  \t}\n" +
            "    gl_FragColor.a = 1.0;\n" +
            "}\n";


    // Cyan Red
    private static final String fragmentShaderCode3D_Cyan_Red = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 Left_color = texture2D(texture, v_TexCoordinate + tan(-0.008));\n" +
            " vec4 Right_color = texture2D(texture,v_TexCoordinate + tan(+0.008));\n" +
            " float br = myparameters.x;\n" +
            " Left_color += (Left_color * br);\n" +
            " Right_color += (Right_color * br);\n" +
            " Left_color = (Left_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " Right_color = (Right_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            "  vec4 W = vec4(0.2125, 0.7154, 0.0721,1.0);\n" +
            " vec4 intensity = vec4(dot(Left_color, W));\n" +
            " vec4 dstPixelLeft = mix(intensity, Left_color, saturation);\n" +
            " vec4 intensity2 = vec4(dot(Right_color, W));\n" +
            " vec4 dstPixelRight = mix(intensity2, Right_color, saturation);\n" +
            " dstPixelLeft.r = 0.0;\n" +
            " dstPixelLeft.a = 1.0;\n" +
            " dstPixelRight.g = 0.0;\n" +
            " dstPixelRight.b = 0.0;\n" +
            " dstPixelRight.a = 1.0;\n" +
            " gl_FragColor =  dstPixelLeft + dstPixelRight;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";

    // Blue Red
    private static final String fragmentShaderCode3D_Blue_Red = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 Left_color = texture2D(texture, v_TexCoordinate + tan(-0.008));\n" +
            " vec4 Right_color = texture2D(texture,v_TexCoordinate + tan(+0.008));\n" +
            " float br = myparameters.x;\n" +
            " Left_color += (Left_color * br);\n" +
            " Right_color += (Right_color * br);\n" +
            " Left_color = (Left_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " Right_color = (Right_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec4 W = vec4(0.2125, 0.7154, 0.0721,1.0);\n" +
            " vec4 intensity = vec4(dot(Left_color, W));\n" +
            " vec4 dstPixelLeft = mix(intensity, Left_color, saturation);\n" +
            " vec4 intensity2 = vec4(dot(Right_color, W));\n" +
            " vec4 dstPixelRight = mix(intensity2, Right_color, saturation);\n" +
            " dstPixelLeft.r = 0.0;\n" +
            " dstPixelLeft.g = 0.0;\n" +
            " dstPixelLeft.a = 1.0;\n" +
            " dstPixelRight.g = 0.0;\n" +
            " dstPixelRight.b = 0.0;\n" +
            " dstPixelRight.a = 1.0;\n" +
            " gl_FragColor = dstPixelLeft + dstPixelRight;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";

    // Red Cyan
    private static final String fragmentShaderCode3D_Red_Cyan = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 Left_color = texture2D(texture, v_TexCoordinate + tan(-0.008));\n" +
            " vec4 Right_color = texture2D(texture,v_TexCoordinate + tan(+0.008));\n" +
            " float br = myparameters.x;\n" +
            " Left_color += (Left_color * br);\n" +
            " Right_color += (Right_color * br);\n" +
            " Left_color = (Left_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " Right_color = (Right_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec4 W = vec4(0.2125, 0.7154, 0.0721,1.0);\n" +
            " vec4 intensity = vec4(dot(Left_color, W));\n" +
            " vec4 dstPixelLeft = mix(intensity, Left_color, saturation);\n" +
            " vec4 intensity2 = vec4(dot(Right_color, W));\n" +
            " vec4 dstPixelRight = mix(intensity2, Right_color, saturation);\n" +
            " dstPixelLeft.g = 0.0;\n" +
            " dstPixelLeft.b = 0.0;\n" +
            " dstPixelLeft.a = 1.0;\n" +
            " dstPixelRight.r = 0.0;\n" +
            " dstPixelRight.a = 1.0;\n" +
            " gl_FragColor =  dstPixelLeft + dstPixelRight;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";

    // Red Blue
    private static final String fragmentShaderCode3D_Red_Blue = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 Left_color = texture2D(texture, v_TexCoordinate + tan(-0.008));\n" +
            " vec4 Right_color = texture2D(texture,v_TexCoordinate + tan(+0.008));\n" +
            " float br = myparameters.x;\n" +
            " Left_color += (Left_color * br);\n" +
            " Right_color += (Right_color * br);\n" +
            " Left_color = (Left_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " Right_color = (Right_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            " vec4 W = vec4(0.2125, 0.7154, 0.0721,1.0);\n" +
            " vec4 intensity = vec4(dot(Left_color, W));\n" +
            " vec4 dstPixelLeft = mix(intensity, Left_color, saturation);\n" +
            " vec4 intensity2 = vec4(dot(Right_color, W));\n" +
            " vec4 dstPixelRight = mix(intensity2, Right_color, saturation);\n" +
            " dstPixelLeft.g = 0.0;\n" +
            " dstPixelLeft.b = 0.0;\n" +
            " dstPixelLeft.a = 1.0;\n" +
            " dstPixelRight.r = 0.0;\n" +
            " dstPixelRight.g = 0.0;\n" +
            " dstPixelRight.a = 1.0;\n" +
            " gl_FragColor =  dstPixelLeft + dstPixelRight;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";

    // Red Green
    private static final String fragmentShaderCode3D_Red_Green = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 Left_color = texture2D(texture, v_TexCoordinate + tan(-0.008));\n" +
            " vec4 Right_color = texture2D(texture,v_TexCoordinate + tan(+0.008));\n" +
            " float br = myparameters.x;\n" +
            " Left_color += (Left_color * br);\n" +
            " Right_color += (Right_color * br);\n" +
            " Left_color = (Left_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " Right_color = (Right_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            "  vec4 W = vec4(0.2125, 0.7154, 0.0721,1.0);\n" +
            " vec4 intensity = vec4(dot(Left_color, W));\n" +
            " vec4 dstPixelLeft = mix(intensity, Left_color, saturation);\n" +
            " vec4 intensity2 = vec4(dot(Right_color, W));\n" +
            " vec4 dstPixelRight = mix(intensity2, Right_color, saturation);\n" +
            " dstPixelLeft.g = 0.0;\n" +
            " dstPixelLeft.b = 0.0;\n" +
            " dstPixelLeft.a = 1.0;\n" +
            " dstPixelRight.r = 0.0;\n" +
            " dstPixelRight.b = 0.0;\n" +
            " dstPixelRight.a = 1.0;\n" +
            " gl_FragColor =  dstPixelLeft + dstPixelRight;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";

    // Green Red
    private static final String fragmentShaderCode3D_Green_Red = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform vec4 myparameters;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            " vec4 Left_color = texture2D(texture, v_TexCoordinate + tan(-0.008));\n" +
            " vec4 Right_color = texture2D(texture,v_TexCoordinate + tan(+0.008));\n" +
            " float br = myparameters.x;\n" +
            " Left_color += (Left_color * br);\n" +
            " Right_color += (Right_color * br);\n" +
            " Left_color = (Left_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " Right_color = (Right_color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
            " float saturation = myparameters.z  + 1.0;\n" +
            "  vec4 W = vec4(0.2125, 0.7154, 0.0721,1.0);\n" +
            " vec4 intensity = vec4(dot(Left_color, W));\n" +
            " vec4 dstPixelLeft = mix(intensity, Left_color, saturation);\n" +
            " vec4 intensity2 = vec4(dot(Right_color, W));\n" +
            " vec4 dstPixelRight = mix(intensity2, Right_color, saturation);\n" +
            " dstPixelLeft.r = 0.0;\n" +
            " dstPixelLeft.b = 0.0;\n" +
            " dstPixelLeft.a = 1.0;\n" +
            " dstPixelRight.g = 0.0;\n" +
            " dstPixelRight.b = 0.0;\n" +
            " dstPixelRight.a = 1.0;\n" +
            " gl_FragColor =  dstPixelLeft + dstPixelRight;\n" +
            " gl_FragColor.a = 1.0;\n" +
            "}";


    // Billboard filter
    private static final String fragmentShaderCodeBillBoard =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "uniform samplerExternalOES texture;\n" +
                    "uniform vec4 myparameters;\n" +
                    "varying vec2 v_TexCoordinate;\n" +
                    "void main () {\n" +
                    " vec4 color = texture2D(texture, v_TexCoordinate);\n" +
                    " float offx = floor(v_TexCoordinate.s / (0.0125));\n" +
                    " float offy = floor(v_TexCoordinate.t / (0.02222));\n" +
                    " vec3 res = texture2D(texture, vec2(offx * 0.0125 , offy * 0.02222)).rgb;\n" +
                    " vec2 prc = fract(v_TexCoordinate.st / vec2(0.0125, 0.02222));\n" +
                    " vec2 pw = pow(abs(prc - 0.5), vec2(2.0));\n" +
                    " float rs = pow(0.45, 2.0);\n" +
                    " float gr = smoothstep(rs - 0.1, rs + 0.1, pw.x + pw.y);\n" +
                    " float y = (res.r + res.g + res.b) / 3.0;\n" +
                    " vec3 ra = res / y;\n" +
                    " float ls = 0.3;\n" +
                    " float lb = ceil(y / ls);\n" +
                    " float lf = ls * lb + 0.3;\n" +
                    " res = lf * res;\n" +
                    " color.a = 1.0;\n" +
                    " color.rgb = mix(res, vec3(0.1, 0.1, 0.1), gr);\n" +
                    " float br = myparameters.x;\n" +
                    " color += (color * br);\n" +
                    " color = (color - 0.5) * (tan((myparameters.y + 1.0) * 3.14159 / 4.0)) + 0.5;\n" +
                    " float saturation = myparameters.z  + 1.0;\n" +
                    " vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                    " vec3 intensity = vec3(dot(color.rgb, W));\n" +
                    " vec3 dstPixel = mix(intensity, color.rgb, saturation);\n" +
                    " gl_FragColor.r = dstPixel.r;\n" +
                    " gl_FragColor.g = dstPixel.g;\n" +
                    " gl_FragColor.b = dstPixel.b;\n" +
                    " gl_FragColor.a = 1.0;\n" +
                    "}";

    /**
     * A half-size of 1 makes the quad span all of clip space from -1 to 1, since the vertex shader
     * does not transform positions.
     */
    private static float squareSize = 1.0f;

    /**
     * Three floats per vertex, which matches the size of 3 and the 12-byte stride that draw passes
     * to glVertexAttribPointer for vPosition.
     */
    private static float squareCoords[] = {
            -squareSize,  squareSize, 0.0f,   // top left
            -squareSize, -squareSize, 0.0f,   // bottom left
            squareSize, -squareSize, 0.0f,   // bottom right
            squareSize,  squareSize, 0.0f }; // top right

    /**
     * Vertices 0, 1, 2 form the top-left, bottom-left, bottom-right triangle, and 0, 2, 3 form the
     * top-left, bottom-right, top-right triangle, together covering the quad.
     */
    private static short drawOrder[] = { 0, 1, 2, 0, 2, 3 }; // order to draw vertices as triangles


    /**
     * External-image texture target used for every bind and parameter call, since SurfaceTexture
     * content can only be sampled through that target.
     */
    private static int myGL_TEXTURE_EXTERNAL_OES = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    /**
     * Direct, native-order copy of squareCoords that GL reads from client memory during
     * glDrawElements.
     */
    private FloatBuffer vertexBuffer;
    /**
     * Direct, native-order copy of drawOrder passed as the index pointer to glDrawElements.
     */
    private ShortBuffer drawListBuffer;


    /**
     * One (s, t, 0, 1) entry per vertex in the same order as squareCoords, so the top-left vertex
     * gets (0, 1) and the bottom-right gets (1, 0). The fourth component is 1 so the mat4
     * transform's translation column takes effect.
     */
    private float[] textureCoords = { 0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f };


    /**
     * Direct copy of textureCoords, read with 4 floats per vertex by glVertexAttribPointer in
     * draw.
     */
    private  FloatBuffer textureBuffer;

    /**
     * 4x4 column-major matrix refreshed by getTransformMatrix each time a new frame is latched,
     * and uploaded without transposition.
     */
    private float[] videoTextureTransform;
    /**
     * Created in setupTexture on the render thread, so it stays null until initGLComponents has
     * run.
     */
    private SurfaceTexture videoTexture;
    /**
     * Single texture name, generated in setupTexture and deleted in deinitGLComponents.
     */
    private int[] textures = new int[1];

    /**
     * Set by onFrameAvailable and cleared by draw, always while holding this object's lock.
     */
    private boolean frameAvailable = false;

    /**
     * Starts as the surface size from the constructor; setVideoSize replaces it, and
     * adjustViewport uses it as the viewport width.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Raised by setVideoSize and lowered by adjustViewport, so the viewport changes once per size
     * change and on the render thread.
     */
    private boolean adjustViewport = false;


    /**
     * Stores the colour settings and glasses choice, sizes the read-back buffer, resolves the
     * stereo mode and then starts a thread running this object. Everything assigned before start()
     * is visible to that thread, because Thread.start orders those writes ahead of the new
     * thread's actions.
     */
    public VideoTextureRenderer(Context context, SurfaceTexture texture, int width, int height, int tovidmode, int tolastposition, float tbrightness, float tcontrast, float tsaturation, int tolastglasses) {
        super(texture, width, height);
        ctx = context;

        settobrightness(tbrightness);
        settocontrast(tcontrast);
        settosaturation(tsaturation);
        ToLastGlasses = tolastglasses;


        videoTextureTransform = new float[16];

        videoHeight=height;
        videoWidth=width;

        // glReadPixels in saveFrame writes width * height * 4 bytes, so a 1920 x 1080 surface
        // needs 8,294,400 bytes here.
        mPixelBuf = ByteBuffer.allocateDirect(width * height * 4);
        mPixelBuf.order(ByteOrder.LITTLE_ENDIAN);


        // Mode 11 is the red-cyan program; a glasses value of 1 to 5 replaces it with programs 12
        // to 16. For example, glasses 3 becomes mode 14, which keeps blue from the left sample and
        // red from the right sample.
        if (tovidmode==11) // Stereo Vision
        {
            switch (tolastglasses)
            {
                case 1: tovidmode=12;break;
                case 2: tovidmode=13;break;
                case 3: tovidmode=14;break;
                case 4: tovidmode=15;break;
                case 5: tovidmode=16;break;
                default: tovidmode=11;break;
            }
        }

        // Stored before the thread starts, so the first draw already uses the resolved mode.
        setToVideoMode(tovidmode);

        // Runs the superclass's run() on a new thread; GL setup and drawing happen there, not on
        // the caller's thread.
        new Thread(this).start();
    }


    public int getToVideoMode() {
        return ToVideoMode;
    }

    /**
     * Takes effect on the next drawn frame; no range check is made here, so the value must lie
     * between 0 and 16 before draw indexes shaderPrograms with it.
     */
    public void setToVideoMode(int toVideoMode) {
        ToVideoMode = toVideoMode;
    }


    public float gettobrightness() {
        return tobrightness;
    }

    /**
     * Read by draw on the next frame and sent as myparameters.x.
     */
    public void settobrightness(float frombrightness) {
        this.tobrightness = frombrightness;
    }


    public float gettocontrast() {
        return tocontrast;
    }

    /**
     * Read by draw on the next frame and sent as myparameters.y; at 1 the shader's tan argument
     * reaches a quarter turn and the factor blows up.
     */
    public void settocontrast(float fromcontrast) {
        this.tocontrast = fromcontrast;
    }

    public float gettosaturation() {
        return tosaturation;
    }

    /**
     * Read by draw on the next frame and sent as myparameters.z.
     */
    public void settosaturation(float fromsaturation) {
        this.tosaturation = fromsaturation;
    }


    /**
     * Builds a new bitmap of the whole source turned by angle degrees with filtering on; for 180
     * degrees the width and height stay the same.
     */
    private Bitmap getRotatedBitmap(Bitmap bitmap, int angle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }


    /**
     * Axis for flip: VERTICAL negates y and HORIZONTAL negates x.
     */
    public enum Direction {VERTICAL, HORIZONTAL};
    /**
     * Returns a new mirrored bitmap of the same size. Because the enum has only two values, the
     * final else branch is reached only for a null type, which returns src itself rather than a
     * copy.
     */
    public static Bitmap flip(Bitmap src, Direction type)
    {
        // create new matrix object
        Matrix matrix = new Matrix();

        // if vertical
        if (type == Direction.VERTICAL)
        {
            // y = y * -1
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == Direction.HORIZONTAL)
        {
            // x = x * -1
            matrix.preScale(-1.0f, 1.0f);
        }
        // unknown type
        else
        {
            // return original
            return src;
        }

        // return flipped bitmap
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Must run on the render thread with the GL context current and after the quad is drawn, since
     * it reads the current framebuffer. GL rows come bottom-up, so the 180-degree turn followed by
     * a horizontal mirror amounts to a vertical flip: pixel (x, y) goes to (w-1-x, h-1-y) and then
     * to (x, h-1-y). Any failure, including a failed compress, reaches the caller as an
     * IOException.
     */
    public void saveFrame(String filename) throws IOException{
        // Rewinds first so the read-back starts at byte 0 whatever a previous save left behind.
        mPixelBuf.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuf);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(filename));

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Rewound again so copyPixelsFromBuffer reads from the start; ARGB_8888 keeps pixels
            // as R, G, B, A bytes in memory, which matches the GL_RGBA read-back.
            mPixelBuf.rewind();
            bmp.copyPixelsFromBuffer(mPixelBuf);


            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The turn and the mirror each make a new bitmap, so three full-size bitmaps are alive
            // until the recycle calls below.
            Bitmap endiameso = getRotatedBitmap(bmp, 180);
            Bitmap teliko= flip(endiameso, Direction.HORIZONTAL);

            // PNG is lossless, so the quality of 100 matters only for JPEG; when compress returns
            // false an IOException is thrown and the recycle calls are skipped.
            if (ToLastFrameType==0) { // PNG
                if (!teliko.compress(Bitmap.CompressFormat.PNG, 100, bos )) throw new IOException("PNG not written");
            } else  if (ToLastFrameType==1) { // JPEG
                if (!teliko.compress(Bitmap.CompressFormat.JPEG, 100, bos )) throw new IOException("JPEG not written");
            }

            // Frees the pixel memory of all three bitmaps once encoding is done.
            bmp.recycle();
            endiameso.recycle();
            teliko.recycle();

        } catch (Exception e) {
            // Wraps every failure, including the IOExceptions thrown above, so callers deal with a
            // single exception type.
            throw new IOException(e);
        } finally {
            // Closes the stream on success and on failure; a file that was opened is left on disk
            // even when encoding failed.
            if (bos != null) bos.close();
        }
    }


    /**
     * Compiles the shared vertex shader once, then creates, sources and compiles 17 fragment
     * shaders whose slot number is the mode number. It links each one with the vertex shader and
     * checks link status last. Compile and link failures are only logged, and the program id is
     * still stored, so draw would use a program that failed to link.
     */
    private void loadShaders(){

        Log.d("MYLOG", "loadShaders: 1)");

        // The size 17 must match the glShaderSource slots below and the 17 deletions in
        // deinitGLComponents.
        shaderPrograms = new int[17];
        fragmentShaderHandles = new int[17];


        vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShaderHandle, vertexShaderCode);
        GLES20.glCompileShader(vertexShaderHandle);
        // Drains and logs every queued GL error, so later checks report only their own errors.
        checkGlError("Vertex shader compile");

        Log.d("MYLOG", "loadShaders: 2)");

        int i = 0;
        // Creates all 17 shader objects up front so each slot has a handle before its source is
        // attached.
        for (i = 0; i < shaderPrograms.length; i++) {
            fragmentShaderHandles[i] = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        }

        // Mode 0 is the plain adjustment chain; the modes that follow are the slot numbers here.
        GLES20.glShaderSource(fragmentShaderHandles[0], fragmentShaderCodeNormal);
        GLES20.glShaderSource(fragmentShaderHandles[1], fragmentShaderCodeGrayscale);
        // Mode 2 cuts each adjusted channel into six steps, floor(c * 6) / 6, so 0.55 becomes 0.5.
        // It then measures a 3x3 gradient on the raw texture at an offset of 0.001875, and paints
        // a pixel black when Gx squared plus Gy squared exceeds 0.1275. A hard black-to-white step
        // between rows gives Gx = 4 and squared 16, so the pixel is black.
        GLES20.glShaderSource(fragmentShaderHandles[2], fragmentShaderCodeCartoon);
        // Mode 3 splits the frame into cells of 0.0125 by 0.02222, about 80 by 45, each coloured
        // from its corner sample. Colour is scaled by 0.3 * ceil(y / 0.3) + 0.3, so an average y
        // of 0.5 scales it by 0.9. A smoothstep on the squared distance from the cell centre fades
        // to 0.1 gray between radii of about 0.32 and 0.55.
        GLES20.glShaderSource(fragmentShaderHandles[3], fragmentShaderCodeBillBoard);
        // Mode 4 replaces each pixel with the average of four diagonal neighbours 0.005 texture
        // units away before the adjustment chain.
        GLES20.glShaderSource(fragmentShaderHandles[4], fragmentShaderCodeBlur);
        // Mode 5 is gray tinted by (0.9, 0.8, 0.6) plus a scratch term from a sample at (x +
        // 0.001 * Timer, 0.1 * Timer), where Timer is the per-frame counter 0..5 that draw() sends
        // in myparameters.w. The term adds up to 0.25, and only where that sample's channel
        // average lies between 0.1 and 0.11.
        GLES20.glShaderSource(fragmentShaderHandles[5], fragmentShaderCodeOldMovie);
        // Mode 6 snaps coordinates to a 50 by 50 grid and samples each cell's centre: x = 0.037
        // gives floor(1.85) = 1 and samples at 0.03.
        GLES20.glShaderSource(fragmentShaderHandles[6], fragmentShaderCodePixelate);
        // Mode 7 uses the same gradient test as mode 2 but writes only black or white, and the
        // edges are measured on the raw texture, so myparameters does not change its output.
        GLES20.glShaderSource(fragmentShaderHandles[7], fragmentShaderCodeSketch);
        // Mode 8 overlay-blends the colour with its luminance: dark pixels use 2 * c * lum and
        // bright ones use the screen form, with the switch ramping from lum 0.45 to 0.55. The
        // result is mixed 0.9 against the original, weighted by alpha, and then adjusted.
        GLES20.glShaderSource(fragmentShaderHandles[8], fragmentShaderCodeVintage);
        // Mode 9 tints gray by (0.9, 0.8, 0.6) below x = 0.75 and leaves plain gray from there on,
        // then adds 0.01 * tan(x * 6.25); at x = 0.1 that adds about 0.0072.
        GLES20.glShaderSource(fragmentShaderHandles[9], fragmentShaderCodeVintageTria);
        // Mode 10 reads channels in swapped order, so its level is 0.3 * b + 0.59 * g + 0.11 * r.
        // That level is cut at 0.3 and 0.6 into black, red (0.8, 0, 0) or yellow (0.9, 0.9, 0):
        // pure red gives 0.11 and turns black, and pure blue gives 0.3 and turns red.
        GLES20.glShaderSource(fragmentShaderHandles[10], fragmentShaderCodeWarhol);
        // Modes 11 to 16 take two samples shifted by tan(0.008), about 0.008, on both s and t, one
        // down-left and one up-right. Each is adjusted separately and masked to its channels
        // before the two are added; mode 11 keeps red from the left sample and green and blue from
        // the right.
        GLES20.glShaderSource(fragmentShaderHandles[11], fragmentShaderCode3D_Red_Cyan);
        // Mode 12: green and blue from the left sample, red from the right.
        GLES20.glShaderSource(fragmentShaderHandles[12], fragmentShaderCode3D_Cyan_Red);
        // Mode 13: red from the left sample, blue from the right.
        GLES20.glShaderSource(fragmentShaderHandles[13], fragmentShaderCode3D_Red_Blue);
        // Mode 14: blue from the left sample, red from the right.
        GLES20.glShaderSource(fragmentShaderHandles[14], fragmentShaderCode3D_Blue_Red);
        // Mode 15: red from the left sample, green from the right.
        GLES20.glShaderSource(fragmentShaderHandles[15], fragmentShaderCode3D_Red_Green);
        // Mode 16: green from the left sample, red from the right.
        GLES20.glShaderSource(fragmentShaderHandles[16], fragmentShaderCode3D_Green_Red);

        Log.d("MYLOG", "loadShaders: 3) before compile fragment shaders");

        // Compiles every slot even after one fails, logging the info log, so one bad shader leaves
        // the other modes usable.
        for (i = 0; i < shaderPrograms.length; i++) {
            GLES20.glCompileShader(fragmentShaderHandles[i]);
            checkGlError("Pixel shader compile");

            int[] compiled = new int[1];
            GLES20.glGetShaderiv(fragmentShaderHandles[i], GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {

                Log.e("MYLOG", "Could not compile shader NO:" );
                Log.e("MYLOG", "glGetShaderInfoLog: "+GLES20.glGetShaderInfoLog(fragmentShaderHandles[i]));

            }
        }

        Log.d("MYLOG", "loadShaders: 4) after compile fragment shaders");


        // Each program links the same vertex shader object with its own fragment shader; a
        // fragment shader that failed to compile makes only that program's link fail.
        for (i = 0; i < shaderPrograms.length; i++) {
            shaderPrograms[i] = GLES20.glCreateProgram();
            GLES20.glAttachShader(shaderPrograms[i], vertexShaderHandle);
            GLES20.glAttachShader(shaderPrograms[i], fragmentShaderHandles[i]);

            GLES20.glLinkProgram(shaderPrograms[i]);
            checkGlError("Shader program compile");
        }

        Log.d("MYLOG", "loadShaders: 5) after link programs");

        int[] status = new int[1];
        // Link status is read only after all programs are linked, and a failure is logged together
        // with the slot index.
        for (i = 0; i < shaderPrograms.length; i++) {
            GLES20.glGetProgramiv(shaderPrograms[i], GLES20.GL_LINK_STATUS, status, 0);

            if (status[0] != GLES20.GL_TRUE) {
            String error = GLES20.glGetProgramInfoLog(shaderPrograms[i]);

                 Log.e("SurfaceTest!", "mylog edw:Error while linking program:\n" + "Thesi: "+i+" To error: " + error);
            }
        }
    }



    /**
     * Sets Allakse to true and does nothing else.
     */
    public void KatastrofiKaiDimiourgia(){

        Allakse=true;


    }


    /**
     * GL reads attribute and index data straight from client memory during the draw, so the arrays
     * are copied into direct buffers in native byte order: 2 bytes per short and 4 per float.
     * Position is reset to 0 so reads start at the first element.
     */
    private void setupVertexBuffer() {

            // Draw list buffer
            ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
            dlb.order(ByteOrder.nativeOrder());
            drawListBuffer = dlb.asShortBuffer();
            drawListBuffer.put(drawOrder);
            drawListBuffer.position(0);

            // Vertex buffer
            ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4);
            bb.order(ByteOrder.nativeOrder());

            vertexBuffer = bb.asFloatBuffer();
            vertexBuffer.put(squareCoords);
            vertexBuffer.position(0);

    }

    /**
     * Creates the external texture and the SurfaceTexture that feeds it, so it must run on the
     * render thread with a current GL context. The external-image extension accepts only nearest
     * or linear filtering and clamp-to-edge wrapping, which is what is set here.
     */
    private void setupTexture(Context context) {

        ByteBuffer texturebb = ByteBuffer.allocateDirect(textureCoords.length * 4);
        texturebb.order(ByteOrder.nativeOrder());

        textureBuffer = texturebb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        textureBuffer.position(0);

        // Generate the actual texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Fills textures[0] with a fresh name; the bind below gives that name the external target.
        GLES20.glGenTextures(1, textures, 0);
        checkGlError("Texture generate");



        Log.d("MYLOG", "Setup function: 1) Before GLES20.glBindTexture: "+String.valueOf(myGL_TEXTURE_EXTERNAL_OES));
        GLES20.glBindTexture(myGL_TEXTURE_EXTERNAL_OES, textures[0]);
        Log.d("MYLOG", "Setup function: 2) After GLES20.glBindTexture: "+ "a: "+String.valueOf(myGL_TEXTURE_EXTERNAL_OES) + " b: "+String.valueOf(textures[0]) + " g: " + String.valueOf(GLES20.GL_TEXTURE0) );


        checkGlError("Texture bind");

        GLES20.glTexParameterf(myGL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        Log.d("MYLOG", "Setup function: 3) ");


        GLES20.glTexParameterf(myGL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);

        Log.d("MYLOG", "Setup function: 4) ");
        GLES20.glTexParameteri(myGL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);

        Log.d("MYLOG", "Setup function: 5) ");
        GLES20.glTexParameteri(myGL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        Log.d("MYLOG", "Setup function: 6) ");


        // Attaches the new SurfaceTexture to textures[0], so every image the producer queues lands
        // in that texture once draw calls updateTexImage.
        videoTexture = new SurfaceTexture(textures[0]);
        videoTexture.setOnFrameAvailableListener(this);


    }

    /**
     * Returns false without touching GL when no frame has arrived since the last call. Otherwise
     * it latches the newest image, renders the quad with the current mode's program and
     * parameters, and saves the frame when requested, returning true.
     */
    @Override
    protected boolean draw() {

        // Latching the image and clearing the flag happen under the same lock onFrameAvailable
        // uses, so a frame that arrives just after the reset raises the flag again and is drawn on
        // the next call.
        synchronized (this) {

            if (frameAvailable) {

                // Replaces the texture contents with the newest queued image; it must run on the
                // thread that owns the GL context.
                videoTexture.updateTexImage();
                videoTexture.getTransformMatrix(videoTextureTransform);
                frameAvailable = false;


            }
            else
            {
                return false;
            }
        }

        // Applies a size from setVideoSize here, so the viewport changes on the render thread.
        if (adjustViewport)
            adjustViewport();



        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // A mode outside 0 to 16 throws here, before any drawing.
        GLES20.glUseProgram(shaderPrograms[ToVideoMode]);



        // Locations are looked up by name on every frame because the program can change with
        // ToVideoMode; a name a program does not use gives -1, and GL ignores uniform calls made
        // with -1.
        int textureParamHandle = GLES20.glGetUniformLocation(shaderPrograms[ToVideoMode], "texture");
        int textureCoordinateHandle = GLES20.glGetAttribLocation(shaderPrograms[ToVideoMode], "vTexCoordinate");
        int positionHandle = GLES20.glGetAttribLocation(shaderPrograms[ToVideoMode], "vPosition");
        int textureTranformHandle = GLES20.glGetUniformLocation(shaderPrograms[ToVideoMode], "textureTransform");
        myParametersHandle = GLES20.glGetUniformLocation(shaderPrograms[ToVideoMode], "myparameters");

        GLES20.glEnableVertexAttribArray(myParametersHandle);


        // With the 0.1 step, the counter passes 5.0 after about 51 frames and drops back to 0.
        counterForParamOldMovie=counterForParamOldMovie + 0.1f;

        if (counterForParamOldMovie>5.0f)
        {
            counterForParamOldMovie = 0.0f;
        }

       myParam4 = counterForParamOldMovie;
       // Packs the three colour settings and the counter into one vec4: x brightness, y contrast,
       // z saturation, w counter.
       GLES20.glUniform4f(myParametersHandle, tobrightness,tocontrast,tosaturation,myParam4);



        GLES20.glEnableVertexAttribArray(positionHandle);
        // Three floats per position with a 12-byte stride, matching squareCoords.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12,vertexBuffer);


        Log.d("MYLOG", "Draw function: 1) "+String.valueOf(GLES20.GL_TEXTURE0));
        // The frame texture goes on unit 0, and the sampler uniform is set to 0 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);



        Log.d("MYLOG", "Draw function: 2) Before GLES20.glBindTexture: "+String.valueOf(myGL_TEXTURE_EXTERNAL_OES));
        GLES20.glBindTexture(myGL_TEXTURE_EXTERNAL_OES, textures[0]);
        Log.d("MYLOG", "Draw function: 3) After GLES20.glBindTexture: "+ "a: "+String.valueOf(myGL_TEXTURE_EXTERNAL_OES) + " b: "+String.valueOf(textures[0]) + " g: " + String.valueOf(GLES20.GL_TEXTURE0));
        GLES20.glUniform1i(textureParamHandle, 0);


        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        // Four floats per texture coordinate; a stride of 0 means tightly packed, the same as 16
        // bytes here.
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 4,GLES20.GL_FLOAT, false, 0, textureBuffer);

        // Uploaded untransposed, because SurfaceTexture fills the matrix in column-major order,
        // which is what GL expects.
        GLES20.glUniformMatrix4fv(textureTranformHandle, 1, false, videoTextureTransform, 0);

        // Six unsigned-short indices draw the two triangles that cover the screen.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length,GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        // Runs after glDrawElements, so the read-back in saveFrame captures the frame just drawn.
        if (SaveNextFrame==true)
        {
            String timestamp;
            EgineToSaveNextFrame=false;

            long mycurrtime=System.currentTimeMillis();
            final Date date = new Date(mycurrtime);
            // The name carries the time to the second as 14 digits, so two saves in the same
            // second and format get the same path, and the second overwrites the first.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            timestamp = sdf.format(date);
            timestamp = timestamp + "";
            String toenv;
            String kataliksi="";

            // An extension is chosen only for types 0 and 1, matching the two encoders in
            // saveFrame.
            if (ToLastFrameType==0) {
                kataliksi=".png";
            }
            else  if (ToLastFrameType==1)
            {
                kataliksi=".jpg";
            }

            // Maps ToLastLocation to a public directory name, with Pictures as the fallback.
            switch(ToLastLocation){
                case 0: toenv = Environment.DIRECTORY_PICTURES; break;
                case 1: toenv = Environment.DIRECTORY_DCIM; break;
                case 2: toenv = Environment.DIRECTORY_DOCUMENTS; break;
                case 3: toenv = Environment.DIRECTORY_DOWNLOADS; break;
                case 4: toenv = Environment.DIRECTORY_MOVIES; break;
                default:
                    toenv = Environment.DIRECTORY_PICTURES;
            }



            // Builds the path as the public directory, then "/frame-", the timestamp and the
            // extension.
            final File outputFile = new File(Environment.getExternalStoragePublicDirectory(toenv) + "/frame-" +timestamp+ kataliksi);

            try
            {
                // Cleared before saving so a save that throws is not retried on the next frame.
                SaveNextFrame=false;
                decodeCount++;
                this.saveFrame(outputFile.toString());
                // Reached only when saveFrame returns normally, so the activity hears only about
                // successful saves, always with true.
                EgineToSaveNextFrame=true;

                tosurfaceactivity.EidopoiiseOtiOK(EgineToSaveNextFrame,outputFile);


            }
            catch (IOException e)
            {
                String prproor=e.toString();
                prproor=prproor+"";

            }
            catch (Exception e)
            {
                e.toString();
            }

        }


        // Disables the arrays enabled above so the next frame starts from the same attribute
        // state.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);


        return true;
    }

    /**
     * Sets the viewport to the size given by setVideoSize, anchored at the bottom-left corner, and
     * lowers the flag so it runs only once per change.
     */
    private void adjustViewport() {
        float viewportRatio = (float)height/(float)width;
        float videoRatio = (float)this.videoHeight/(float)this.videoWidth;

        GLES20.glViewport(0, 0, videoWidth, videoHeight);
        adjustViewport = false;
    }

    /**
     * The order matters: buffers first, then the texture, which also creates videoTexture, then
     * the programs. All of it needs the GL context current on the calling thread and must finish
     * before draw.
     */
    @Override
    protected void initGLComponents() {
        setupVertexBuffer();
        setupTexture(ctx);
        loadShaders();
    }

    /**
     * Deletes the texture and the 17 programs by index, then releases the SurfaceTexture and
     * detaches this listener from it.
     */
    @Override
    protected void deinitGLComponents() {
        GLES20.glDeleteTextures(1, textures, 0);
        GLES20.glDeleteProgram(shaderPrograms[0]);
        GLES20.glDeleteProgram(shaderPrograms[1]);
        GLES20.glDeleteProgram(shaderPrograms[2]);
        GLES20.glDeleteProgram(shaderPrograms[3]);
        GLES20.glDeleteProgram(shaderPrograms[4]);
        GLES20.glDeleteProgram(shaderPrograms[5]);
        GLES20.glDeleteProgram(shaderPrograms[6]);
        GLES20.glDeleteProgram(shaderPrograms[7]);
        GLES20.glDeleteProgram(shaderPrograms[8]);
        GLES20.glDeleteProgram(shaderPrograms[9]);
        GLES20.glDeleteProgram(shaderPrograms[10]);
        GLES20.glDeleteProgram(shaderPrograms[11]);
        GLES20.glDeleteProgram(shaderPrograms[12]);
        GLES20.glDeleteProgram(shaderPrograms[13]);
        GLES20.glDeleteProgram(shaderPrograms[14]);
        GLES20.glDeleteProgram(shaderPrograms[15]);
        GLES20.glDeleteProgram(shaderPrograms[16]);


        videoTexture.release();
        videoTexture.setOnFrameAvailableListener(null);

    }

    /**
     * Only records the size and raises a flag; the viewport changes on the render thread at the
     * next draw that has a frame.
     */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        adjustViewport = true;
    }

    /**
     * Loops because GL can queue more than one error, logging each with the given operation name
     * until the queue is empty.
     */
    public void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("SurfaceTest", op + ": glError " + GLUtils.getEGLErrorString(error));
        }


    }

    /**
     * Returns null until setupTexture has run on the render thread, so a caller that connects a
     * decoder output must wait until GL setup is done.
     */
    public SurfaceTexture getVideoTexture() {
        if (videoTexture==null)
        {
            String mysxam="Einai null";
            String newmysxam=mysxam+" lalala";

        }
        return videoTexture;
    }

    /**
     * SurfaceTexture may call this on any thread; it only raises the flag under the lock, so
     * several frames that arrive between draws collapse into one redraw of the newest image.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            frameAvailable = true;
        }
    }

    /**
     * Callback shape that matches the call draw makes on the activity after a save: a success flag
     * and the file that was written.
     */
    public interface myMethod {
        void EidopoiiseOtiOK(boolean logiko, File poio);
    }

    /**
     * Sets the activity that draw notifies after each successful save.
     */
    public void setToActivity(SurfaceActivity activity) {
        tosurfaceactivity = activity;
    }
}
