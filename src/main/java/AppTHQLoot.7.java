import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {
	private static int a_2 = 60;
	private static b a_3;
	private static AppTHQLoot a_5;
	private static Object a_6 = new Object();
	private static byte[] a_7;
	private static int b;
	private static Graphics a_8;
	private static int c_2;
	private static int d_2;
	private static int e;
	private static int f;
	private static String a_13;
	private static DataInputStream a_14;
	private static byte[][] c_6;
	private static byte[] g_4;
	private static int s;
	private static byte[][][] a_18;
	private static byte[][] d_6;
	private static String b_8;
	private static int t;
	private static int u;
	private static int v;
	private static long b_9;
	private static long c_8;
	private static long d_7;
	private static byte[] i_3;
	private static byte[] j_3;
	private static byte[] k_3;
	private static int w;
	private static int y;
	private static int z;
	private static byte[][] e_5;
	private static byte[][] f_5;
	private static byte[] m_2;
	private static int A;
	private static int B;
	private static final d[] a_21;
	private static int[] h_4;
	private static int K;
	private static int L;
	private static int O;
	private static int P;
	private static int Q;
	private static int R;
	private static boolean m_3;
	private static int S;
	private static int T;
	private static volatile int U;
	private static volatile boolean o_2;
	private static byte[][] g_5;
	private static int[] i_4;
	private static final c a_24;
	private static int V;
	private static int W;
	private static int[] j_4;
	private static int Y;
	private static int Z;
	private static int aa;
	private static boolean p_2;
	private static boolean q_2;
	private static boolean r_2;
	private static d a_25;
	private static boolean s_2;
	private static boolean t_2;
	private static boolean u_2;
	private static boolean[] a_26;
	private static int ag;
	private static byte[] n_4;
	private static boolean x_2;
	private static Image a_27;
	private static StringBuffer a_28;
	private static boolean z_2;
	private static int[] B_2;
	private static int ay;
	private static int[] C_2;
	private static int aD;
	private static String h_5;
	private static int bi;
	private static char[] a_30;
	private static char[] b_15;
	private static boolean J_3;
	private static int bs;
	private static int bt;
	private static int bu;
	private static int bw;

	// Draws one frame of the current screen, followed by the message overlays.
	static final void a(Graphics graphics, int width, int height) {
		synchronized (a_6) {
			if (h_4()) {
				a(graphics);
				Graphics previous = a_8;
				a_8 = graphics;
				a(0, 0, 128, 160);
				c(16777215);
				int textColor = a_26(true);
				String s = c_6(5);
				a(a_8, 0, 0, c_2, d_2, c_6(0), textColor, textColor, 3);
				a(true, s, null, true, true);
				a();
				a_8 = previous;
				f();
			} else {
				if (!h_4()) {
					synchronized (a_6) {
						T++;
					}
					a_24.d();
					if (aa >= Z) {
						m_3(59);
					}
					int flags = b(0, V, 0);
					o_2(flags & 0xff);
					if (u_2) {
						if (!s_2) {
							s_2 = true;
							o_2(flags >>> 24);
						}
						if (!t_2) {
							t_2 = true;
							int sound = b(0, V, 1) >> 8 & 0xff;
							if (sound != 255) {
								m_2(sound);
							}
						}
					}
					int resource = b(0, V, 2);
					if ((resource & 0xff) == 3) {
						byte[] data = a_18(resource >> 8 & 0xff);
						byte[] decoded;
						switch (V) {
						case 23:
							decoded = a(a(data, 29), 34);
							break;
						default:
							decoded = data;
							break;
						}
						if (a(decoded, null) && a(3, decoded)) {
							System.gc();
						}
					}
					if (a_25 != null) {
						a_25.c();
						y();
					}
					// reset the per-frame state
					b_9 &= ~d_7;
					d_7 = 0L;
					c_8 = 0L;
					int index = 64;
					while (--index >= 0) {
						i_3[index] &= ~k_3[index];
						k_3[index] = 0;
						j_3[index] = 0;
					}
				}
				b(graphics, 0, 0, width, height);
				aa = a_24.a();
				if ((b(0, V, 1) & 0xff) != 0 || p_2 || h_4()) {
					p_2 = false;
					r_2 = q_2;
					q_2 = false;
					a(graphics);
					switch (V) {
					case 1:
						b((String) null, 6);
						break;
					case 2: {
						b((String) null, 5);
						a(2251821295861769L, 0, 0);
						a(0, a_7(152), 6);
						a();
						a(2251859950567438L, 0, 0);
						// format as minutes:seconds.hundredths
						int ticks = d(0, L, K);
						int hundredths = ticks * 60 / 10;
						int seconds = hundredths / 100;
						int minutes = seconds / 60;
						a_28.setLength(0);
						if (minutes >= 100) {
							a(b_15, minutes);
							a(a_28, b_15);
						} else {
							a(a_30, minutes);
							a(a_28, a_30);
						}
						a_28.append(':');
						a(a_30, seconds % 60);
						a(a_28, a_30);
						a_28.append('.');
						a(a_30, hundredths % 100);
						a(a_28, a_30);
						a(0, a_28.toString(), 6);
						a();
						break;
					}
					case 3:
						a_41(null, 6, false);
						break;
					case 4:
						a_41(null, 6, false);
						break;
					case 5:
						W = 64;
						break;
					case 6:
						Y();
						break;
					case 7:
						if (i_4()) {
							R();
						}
						V();
						a(631368581133L, 0, 0);
						c(0);
						a();
						f(false);
						break;
					case 8:
						a_41(a_7(87), 3, false);
						break;
					case 9:
						if (z_2) {
							String title = a_7(58);
							if (!i_4() && !n_4()) {
								break;
							}
							B_2(2);
							d(title);
							i_6(0, 0);
							f(false);
							break;
						}
						if (!i_4() && !n_4()) {
							break;
						}
						B_2(2);
						i_6(0, 0);
						f(false);
						break;
					case 10:
						a_41(null, 2, true);
						break;
					case 11:
						c(16777215);
						break;
					case 14:
						a(null, a_7(90), 0);
						break;
					case 15: {
						Graphics target = a_8;
						if (i_4()) {
							a(8388768L, 0, 0);
							c(16777215);
							a(3940963213115438L, 0, 0);
							int textColor = a_26(true);
							b(textColor, ".", 2048, 2048, 0);
							a(target, 0, 0, c_2, d_2, c_6(1), textColor, textColor, 17);
							a();
							u();
							a();
						}
						break;
					}
					case 16:
						b(a_7(41), 2);
						break;
					case 17:
						b(a_7(49), 2);
						break;
					case 18:
						a_27(true);
						a(null, a_7(90), 2);
						break;
					case 19:
						b(a_7(89), 3);
						break;
					case 20:
						B_2(0);
						break;
					case 21:
						a(null, null, 0);
						break;
					case 22:
						a(null, a_7(90), 2);
						break;
					case 23:
						a(null, a_7(90), 4);
						break;
					case 24:
						a(null, a_7(90), 4);
						break;
					case 25:
						a(null, a_7(90), 2);
						break;
					case 26:
						a(null, a_7(90), 4);
						break;
					case 27:
						a_41(null, 2, false);
						break;
					case 28:
						a(a_7(41), a_7(91), 4);
						break;
					case 29:
						a_41(null, 2, false);
						break;
					case 30:
						a_41(null, 2, false);
						break;
					case 31:
						a(a_7(94), a_7(92), 4);
						break;
					case 32:
						a_41(a_7(94), 2, false);
						break;
					case 33:
						a_41(a_7(89), 3, false);
						break;
					case 34:
						a_41(a_7(89), 3, false);
						break;
					case 35:
						a_41(a_7(89), 3, true);
						break;
					case 36:
						a(3, null, a_7(90));
						break;
					case 37: {
						String title = a_7(58);
						if (i_4()) {
							B_2(2);
							d(title);
							U();
							x_2(8);
						}
						break;
					}
					case 38:
						a(3, null, a_7(90));
						break;
					case 39:
						a(null, a_7(90), 4);
						break;
					case 40: {
						String title = a_7(58);
						if (i_4()) {
							a_40(8, title);
							C_2(8);
							x_2(8);
						}
						break;
					}
					case 41:
						a(3, null, a_7(90));
						break;
					case 42:
						a(3, null, a_7(90));
						break;
					case 43:
						t();
						break;
					case 44: {
						AppTHQLoot app = a_5;
						boolean elapsed = false;
						switch (R) {
						case 0:
						case 1:
							elapsed = e_9(2000, a_24.a() - S);
							break;
						default:
							break;
						}
						if (elapsed) {
							if (R < 1) {
								app.w();
								R++;
								a_27(true);
								app.v();
								break;
							}
							if (!m_3) {
								m_3 = true;
								d_7();
							}
						}
						break;
					}
					case 45:
						if (i_4()) {
							B_2(0);
						}
						break;
					case 46:
						a(3, null, a_7(90));
						break;
					case 47:
						a(3, null, a_7(90));
						break;
					case 48:
						t();
						break;
					case 49:
						W = 64;
						break;
					case 50:
						W = 64;
						break;
					case 51:
						if (i_4()) {
							B_2(4);
							int best = aD;
							int time;
							if (ay > 0) {
								time = ay;
							} else {
								time = d(0, L, K);
							}
							int elapsed = g_5();
							int centerX = c_2 >> 1;
							int centerY = (d_2 >> 1) - 8 - 1;
							String bestText = a_34(best, false);
							int score = e(0, L, K);
							b(0, a_36(score, -1), centerX, centerY, 33);
							bt = 2500 / a_2;
							bu = elapsed / a_2;
							b(0, bestText, centerX, centerY, 17);
							int lineHeight = a_14(0);
							int textX = c_2 - lineHeight;
							int textY = 147 - lineHeight - (lineHeight >> 1);
							if (time <= best) {
								String timeText = a_34(time, false);
								b(0, a_7(152), textX, textY, 40);
								b(0, timeText, textX, textY, 24);
							} else {
								b(0, a_7(153), textX, textY, 40);
								bt = 2500 / a_2;
								if ((bu = (elapsed - 1500) / a_2) < bt >> 1) {
									a(bestText, textX, textY, false);
								} else {
									b(0, bestText, textX, textY, 24);
								}
							}
							f(false);
						}
						break;
					case 52: {
						int bannerHeight = a_14(0) * 3;
						Graphics target = a_8;
						if (i_4()) {
							String s = a_7(69);
							a(0, 0, 128, bannerHeight);
							c(0);
							a(a_8, 0, 0, c_2, d_2, s, 0, 0, 3, true);
							a();
						}
						a_14(0);
						a(0, bannerHeight, 128, 160 - bannerHeight);
						B_2(4);
						int phase = g_5() >> 3;
						ag = 14050 + (phase >> 8);
						int alpha = ((phase & 0xff) << 3) - (h_5() >> 3 & 0x3ff);
						if (alpha > 0 && alpha <= 1024) {
							c(target, (h_5() >> 3) % (c_2 - 32) + 16, (h_5() >> 3) % ((d_2 >> 1) - 32) + 16,
									32, h_5() >> 4 & 3, alpha);
						}
						phase += 128;
						ag = 1159772 + (phase >> 8);
						alpha = ((phase & 0xff) << 3) - (h_5() >> 3 & 0x3ff);
						if (alpha > 0 && alpha <= 1024) {
							c(target, (h_5() >> 3) % (c_2 - 32) + 16, (h_5() >> 3) % ((d_2 >> 1) - 32) + 16,
									32, h_5() >> 4 & 3, alpha);
						}
						a();
						f(false);
						break;
					}
					case 53:
						if (bi == 0 && i_4()) {
							Graphics target = a_8;
							b(target, 0, 147, 128, 13);
							if (bi != 0) {
								R();
							} else {
								B_2(2);
							}
							b(target, 0, 0, 128, 160);
						}
						break;
					case 55:
						a(3, null, a_7(90));
						break;
					case 56:
						a(3, null, a_7(90));
						break;
					case 57:
						a_41(a_7(154), 2, false);
						break;
					case 58: {
						// scrolling list, redrawn only when the selection changes
						if (!i_4() && (g_4() ? B : e_5()) == Q) {
							break;
						}
						a(8388768L, 0, 0);
						c(16777215);
						a();
						boolean custom = g_4();
						int count = f_5();
						int selected = e_5();
						int areaHeight = 70;
						int rowHeight = 12;
						int top = 45;
						if (custom) {
							count = A;
							selected = B;
							areaHeight = 123;
							rowHeight = 14;
						}
						int rowStep = rowHeight + 1;
						int visible = areaHeight / rowStep;
						int listHeight = c(visible, count) * rowStep - 1;
						if (custom) {
							top = 80 - (listHeight >> 1);
						}
						if (Q != selected) {
							if (selected < P) {
								P = selected;
							}
							if (selected >= P + visible) {
								P = selected - visible + 1;
							}
						}
						if (P + visible > count) {
							P = a(0, visible - visible);
						}
						int rows = c(visible, count);
						if (P > 0) {
							a(16044223997083657L, 16888657516756995L, top - 1 - 9 - 35, true);
						}
						if (P + visible < count) {
							a(16044571889434633L, 16889005409107971L, top + listHeight + 1 - 116, false);
						}
						for (int row = 0; row < rows; row++) {
							long rect = a_3(11, top + row * rowStep, 106, rowHeight);
							String label;
							if (custom) {
								label = a_21()[row + P];
							} else {
								label = d_6(row + P);
							}
							int item = row + P;
							a(rect, 0, 0);
							boolean isSelected = item == selected;
							if (isSelected) {
								d(true);
							}
							b(a_26(!isSelected), label, c_2 / 2, d_2 / 2, 3);
							a();
						}
						Q = selected;
						u();
						break;
					}
					case 59:
						a_41(a_7(41), 2, true);
						break;
					case 60: {
						int style = bi == 0 ? 2 : 3;
						b(a_7(46), style);
						break;
					}
					case 61: {
						int style = bi == 0 ? 2 : 3;
						c(a_7(96), style);
						break;
					}
					case 62: {
						int style = bi == 0 ? 2 : 3;
						c(a_7(96), style);
						break;
					}
					case 63:
						a_41(null, 2, true);
						break;
					case 64:
						b(bw, null);
						break;
					case 65:
						b(bw, null);
						break;
					case 66: {
						if (i_4()) {
							R();
						}
						String s = a_7(171);
						a(2533472366100563L, 0, 0);
						h_6(16742806, 11487574);
						a();
						a(4503840151830591L, 0, 0);
						a(a_8, 0, 0, c_2, d_2, s, 0, 3, 3, true);
						a();
						if (!i_4() && !J_3) {
							break;
						}
						a(0, 0, c_2, 12);
						c(0);
						a();
						a(631368581133L, 0, 0);
						c(0);
						a();
						f(false);
						break;
					}
					case 67:
						a(a_7(97), a_7(O), O, 3, 2);
						break;
					case 68:
						a(a_7(97), a_7(O), O, 3, 2);
						break;
					default:
						break;
					}
					f();
					r_2 = false;
					u_2 = true;
				}
				j_4();
			}
			if (b_8 != null) {
				b(graphics, 6710886);
				d(graphics, 0, 0, width, height);
				int textHeight = a_14(t) * 20;
				a(graphics, 0, -u * 160 / 2, width, textHeight, b_8, t, t, 6);
			}
			if (a_13 != null) {
				if (a_13.length() > 0) {
					Graphics previous = a_8;
					a_8 = graphics;
					a(8388768L, 0, 0);
					c(16711680);
					int textColor = a_26(true);
					a(graphics, 0, 0, c_2, d_2, a_13, textColor, textColor, 20);
					a();
					a_8 = previous;
				} else {
					b(graphics, 65280);
					d(graphics, 0, 0, width, height >> 1);
				}
			}
		}
	}

	private static boolean h_4() {
		return U == 2;
	}
}
