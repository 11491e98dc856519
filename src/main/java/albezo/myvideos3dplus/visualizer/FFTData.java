/*
 * Holds a byte array in a public field set by the constructor.
 */
package albezo.myvideos3dplus.visualizer;

public class FFTData {
    public byte[] bytes;

    public FFTData(byte[] bytes){
        this.bytes = bytes;
    }

}
