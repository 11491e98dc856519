/*
 * Holds a byte array in a public field set by the constructor.
 */
package albezo.myvideos3dplus.visualizer;

public class AudioData {
    public byte[] bytes;

    public AudioData(byte[] bytes) {
        this.bytes = bytes;
    }
}
