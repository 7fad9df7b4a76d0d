package com.lornedor.ringcash;

/** The magic spin that Survey opens: LuckySpin1 under its own title and keys. */
public class MagicSpin1 extends LuckySpin1 {
    public MagicSpin1() {
        // These are set before onCreate, so the magic spin's counter and cooldown stay separate
        // from LuckySpin1's.
        title="Magic Spin";
        spincountkey="magicspincount1";
        spintimekey="magicspintime1";
    }
}
