/*
 * Supplies a fresh AacAudioCodec for files whose extension is aac or m4a.
 */
package audio.codecs;

public final class AudioCodecProvider implements AudioCodec.CodecProvider {
  @Override
  public String[] getExtensions() {
    return new String[] {"aac", "m4a"};
  }

  @Override
  public AudioCodec createCodec() {
    return new AacAudioCodec();
  }
}
