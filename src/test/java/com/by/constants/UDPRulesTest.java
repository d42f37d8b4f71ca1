/*
 * Checks both directions of the purifier's UDP frames. Outgoing frames from UDPConstants and
 * UDPSendUtils are built with a 30-byte header: flag, type, little-endian length, sequence number,
 * the did's 8 bytes in reverse order, and a 16-byte token. The content follows, then a 16-bit sum
 * of every earlier byte, low byte first. Incoming frames, built by frame and status, are split by
 * UDPReplyConstants into its static fields. The XOR-masked LAN announcement is read through
 * UDPTasker's private saveUDPDidMessage, which stores did and token in BySPUtils only when the
 * announcement's checksum matches.
 */
package com.by.constants;

import com.by.tools.udp.AqDeviceInfo;
import com.by.tools.udp.UDPTasker;
import com.by.tools.udp.utils.UDPSendUtils;
import com.by.utils.BySPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The purifier frames' rules: built as flag, type, length, sn, did (reversed), token, content, sum. */
@RunWith(RobolectricTestRunner.class)
public class UDPRulesTest {
	/**
	 * These are the comment's hex string taken as byte pairs in reverse order: D0 01 … C1 55 goes
	 * on the wire as 55 C1 … 01 D0.
	 */
	private static final byte[] DID_WIRE = {0x55, (byte) 0xC1, 0x04, 0, 0, 0, 0x01, (byte) 0xD0}; // D00100000004C155

	/** A purifier's answer with the given content, its 16-bit sum low byte first. */
	private static byte[] frame(byte[] content) {
		// 30 header bytes plus 2 sum bytes make 32, so a 40-byte status content gives a 72-byte
		// frame whose length field reads 72.
		ByteBuffer f = ByteBuffer.allocate(32 + content.length).order(ByteOrder.LITTLE_ENDIAN);
		f.put((byte) 0xAA).put((byte) 0x82).putShort((short) (32 + content.length)).putShort((short) 7)
				.put(DID_WIRE).put("12345678ABCDEFGH".getBytes()).put(content);
		int sum = 0;
		for (int i = 0; i < f.position(); i++) {
			// Bytes are summed unsigned, and the putShort below keeps only the low 16 bits of the
			// total.
			sum += f.get(i) & 0xFF;
		}
		return f.putShort((short) sum).array();
	}

	/**
	 * 20 bytes of fixed fields are followed by five filter pairs of 2-byte flow and 2-byte value,
	 * filling the 40 bytes exactly.
	 */
	private static byte[] status() {
		ByteBuffer c = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
		// state word: power (bit 0), UF rinse (2), leak (7), UF making water (12)
		c.put((byte) 0x01).put((byte) 80).putShort((short) 0x1085).putShort((short) 186).putShort((short) 12)
				.putInt(152340).putInt(86210).putShort((short) 250).putShort((short) 360);
		// Filter i gets flow 100·i and value 7000·i, so filter 5 reads 500 and 35000.
		for (int i = 1; i <= 5; i++) {
			c.putShort((short) (100 * i)).putShort((short) (7000 * i));
		}
		return c.array();
	}

	@Test
	public void composeArrayWritesTheFrameAndItsSum() {
		BySPUtils.put(x.app(), "", "udp_did", "D00100000004C155");
		// With 14 characters, the last two of the 16 token bytes become zero, as the assertion on
		// bytes 14 to 30 expects.
		BySPUtils.put(x.app(), "", "udp_token", "12345678ABCDEF"); // short: zero-padded to 16
		UDPConstants.setLength(new byte[]{0x22, 0});
		UDPConstants.setContent(new byte[]{0x01, 0});
		UDPConstants.setSnInt(0x1233);
		byte[] f = UDPConstants.composeArray();

		// The sequence number goes out as 0x1234, one more than the 0x1233 set above, so
		// composeArray advances it before writing.
		assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0x82, 0x22, 0, 0x34, 0x12}, Arrays.copyOfRange(f, 0, 6));
		assertArrayEquals(DID_WIRE, Arrays.copyOfRange(f, 6, 14));
		assertArrayEquals("12345678ABCDEF\0\0".getBytes(), Arrays.copyOfRange(f, 14, 30));
		assertArrayEquals(new byte[]{0x01, 0}, Arrays.copyOfRange(f, 30, 32));
		int sum = 0;
		for (int i = 0; i < 32; i++) {
			sum += f[i] & 0xFF;
		}
		assertArrayEquals(new byte[]{(byte) sum, (byte) (sum >> 8)}, Arrays.copyOfRange(f, 32, f.length));
	}

	@Test
	public void sendUtilsComposesThePacketItSummed() {
		UDPSendUtils send = new UDPSendUtils();
		// calcSum takes the length, content, did string and token, and leaves the composed 34-byte
		// frame in the sender; the test then checks that the returned sum equals a recount of that
		// frame's first 32 bytes.
		int sum = send.calcSum(new byte[]{0x22, 0}, new byte[]{0x01, 0}, "D00100000004C155", "12345678ABCDEFGH");
		byte[] f = send.getComposeArray();
		assertEquals(34, f.length);
		int total = 0;
		for (int i = 0; i < 32; i++) {
			total += f[i] & 0xFF;
		}
		assertEquals(sum, total);
		assertArrayEquals(new byte[]{(byte) sum, (byte) (sum >> 8)}, Arrays.copyOfRange(f, 32, 34));
		// The sender also keeps the did's wire order, the reversed bytes, in AqDeviceInfo.mDid.
		assertArrayEquals(Arrays.copyOfRange(f, 6, 14), AqDeviceInfo.mDid);
	}

	@Test
	public void bytesToHexTakesEveryFourByteGroup() {
		// Each byte becomes two upper-case hex digits, so the two four-byte groups give 16
		// characters.
		assertEquals("123456789ABCDEF0", UDPReplyConstants.bytesToHex(new byte[]{0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC, (byte) 0xDE, (byte) 0xF0}));
	}

	@Test
	public void splitArrayReadsStatusAndVersion() {
		// Content byte 0x01 leads to the status fields. Signal 80, then the state word 0x1085,
		// which has bits 0, 2, 7 and 12 set, then the TDS pair, the 4-byte flows, wp, uf_mode and
		// the five filter pairs.
		UDPReplyConstants.splitArray(frame(status()));
		assertEquals("D00100000004C155", UDPReplyConstants.didStr);
		assertEquals("12345678ABCDEFGH", UDPReplyConstants.tokenStr);
		assertEquals(80, UDPReplyConstants.wifi_signal);
		assertEquals("power, inlet, UF rinse, RO rinse, leak, lack water, UF making", "1 0 1 0 1 0 1",
				UDPReplyConstants.powerState + " " + UDPReplyConstants.sw_inState + " " + UDPReplyConstants.uf_rinseState
						+ " " + UDPReplyConstants.ro_rinseState + " " + UDPReplyConstants.leakState + " "
						+ UDPReplyConstants.hydState + " " + UDPReplyConstants.uf_mw);
		assertEquals(186, UDPReplyConstants.tds_in);
		assertEquals(12, UDPReplyConstants.tds_out);
		assertEquals(152340, UDPReplyConstants.uf_flow);
		assertEquals(86210, UDPReplyConstants.ro_flow);
		assertEquals(250f, UDPReplyConstants.wp, 0);
		assertEquals(360, UDPReplyConstants.uf_mode);
		assertEquals(100, UDPReplyConstants.fm1_flow);
		assertEquals(7000f, UDPReplyConstants.fm1_rt, 0);
		assertEquals(500, UDPReplyConstants.fm5_flow);
		assertEquals(35000f, UDPReplyConstants.fm5_rt, 0);

		// Content byte 0x03 leads instead to the type and version strings, chosen by the bytes
		// that follow it.
		UDPReplyConstants.splitArray(frame(new byte[]{0x03, 0x01, 0x01, 0x00}));
		assertEquals("示例净水器MJSQ3S0", UDPReplyConstants.dev_type);
		assertEquals("第一版", UDPReplyConstants.dev_version);
	}

	@Test
	public void splitArrayIgnoresShortFrames() {
		// Cleared first so that tds_in cannot still hold 186 from a status frame split earlier in
		// the same JVM.
		UDPReplyConstants.clear();
		UDPReplyConstants.didStr = "";
		byte[] whole = frame(status());
		// 31 bytes is less than the 32 of a bare header and sum, so nothing is read, not even the
		// did.
		UDPReplyConstants.splitArray(Arrays.copyOf(whole, 31)); // not even a header and sum
		assertEquals("", UDPReplyConstants.didStr);
		// The header is still long enough to give the did, but the 39-byte content is one byte
		// short of a status block, so the status fields stay at their cleared zero.
		UDPReplyConstants.splitArray(frame(Arrays.copyOf(status(), 39))); // status content cut short
		assertEquals("D00100000004C155", UDPReplyConstants.didStr);
		assertEquals(0, UDPReplyConstants.tds_in);
	}

	/** "m<mac>\nu<did>\np<token>", its sum of signed bytes high byte first (plus error), all XOR 0xA5. */
	private static byte[] announcement(String text, int error) {
		// Text length stands in for byte length here; that holds only because the announcements
		// are ASCII.
		byte[] b = Arrays.copyOf(text.getBytes(), text.length() + 2);
		int sum = error;
		for (int i = 0; i < text.length(); i++) {
			// The bytes are signed, so any byte at 0x80 or above would lower the sum.
			sum += b[i];
		}
		b[b.length - 2] = (byte) (sum >> 8);
		b[b.length - 1] = (byte) sum;
		for (int i = 0; i < b.length; i++) {
			// The mask goes on after the sum, so the two checksum bytes are masked as well.
			b[i] ^= (byte) 0xA5;
		}
		return b;
	}

	@Test
	public void saveUDPDidMessageKeepsOnlyACheckedAnnouncement() throws Exception {
		// The method is private, so it is reached by reflection; it takes the buffer and the count
		// of valid bytes.
		Method save = UDPTasker.class.getDeclaredMethod("saveUDPDidMessage", byte[].class, int.class);
		save.setAccessible(true);
		// An error of 1 makes the stored sum one more than the text's, so the announcement is
		// rejected and udp_did keeps its empty default.
		byte[] bad = announcement("m5ccf7f0a1b2c\nuD0010000000BEEF\npbad-token-00000", 1);
		save.invoke(UDPTasker.getInstance(), bad, bad.length);
		assertEquals("", BySPUtils.get(x.app(), "", "udp_did", ""));

		byte[] good = announcement("m5ccf7f0a1b2c\nuD00100000004C155\np12345678ABCDEFGH", 0);
		save.invoke(UDPTasker.getInstance(), good, good.length);
		assertEquals("D00100000004C155", BySPUtils.get(x.app(), "", "udp_did", ""));
		assertEquals("12345678ABCDEFGH", BySPUtils.get(x.app(), "", "udp_token", ""));

		// CRLF line ends are accepted too, and the stored did carries no trailing carriage return.
		byte[] crlf = announcement("m5ccf7f0a1b2c\r\nuD00100000005A2B7\r\np12345678ABCDEFGH", 0);
		save.invoke(UDPTasker.getInstance(), crlf, crlf.length);
		assertEquals("D00100000005A2B7", BySPUtils.get(x.app(), "", "udp_did", ""));
	}
}
