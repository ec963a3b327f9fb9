import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener
{
	private static int b;

	private static Graphics a_8;

	private static int i = -1;

	private static byte[] c_5;

	private static int s;

	private static int u;

	private static int w;

	private static int x;

	private static int y;

	private static int z;

	private static int A;

	private static String c_9;

	private static String d_8;

	private static int C;

	private static int D;

	private static boolean t_2;

	private static boolean u_2;

	private static int[] m_4;

	private static int ah;

	private static int ai;

	private static int aj;

	private static int ak;

	private static int al;

	private static int am;

	private static int[] n_3;

	private static int[] o_3;

	private static byte[] p_3;

	private static int[] p_4;

	private static int[] q_3;

	private static int[] r_3;

	private static int[] s_3;

	private static int[] t_3;

	private static int[] u_3;

	private static int[] v_3;

	private static short[] c_10;

	private static int as;

	private static int at;

	private static int[] w_3;

	private static int[] x_3;

	private static int[] y_2;

	private static int aw;

	private static StringBuffer a_28;

	private static byte a_29;

	private static int[] C_2;

	private static int aB;

	private static int aJ;

	private static c b_14;

	private static String[][] a_31;

	// Draws one map cell; the low two bits of the tile select how the rest of its bits are read.
	private static void b(Graphics graphics, int tile, int col, int row, int x, int y)
	{
		l1: switch (tile & 3)
		{
		case 0:
			{
				int layer = tile >> 2 & 0xf;
				int item = tile >> 6 & 0x1f;
				if (layer == 0)
				{
					b(graphics, 0);
					d(graphics, x, y, 16, 16);
					break;
				}
				switch (layer - 1)
				{
				case 0:
					a(graphics, 8, x, y, 0);
					a(graphics, 8, x, y, 1);
					a(graphics, 8, x, y, 2);
					break;
				case 1:
					a(graphics, 8, x, y, 3);
					a(graphics, 8, x, y, 4);
					a(graphics, 8, x, y, 5);
					a(graphics, 8, x, y, 6);
					break;
				case 2:
					a(graphics, 8, x, y, 12);
					a(graphics, 8, x, y, 14);
					a(graphics, 8, x, y, 16);
					a(graphics, 8, x, y, 19);
					break;
				case 3:
					a(graphics, 8, x, y, 3);
					a(graphics, 8, x, y, 5);
					a(graphics, 8, x, y, 8);
					a(graphics, 8, x, y, 10);
					a(graphics, 8, x, y, 11);
					break;
				case 4:
					a(graphics, 8, x, y, 4);
					a(graphics, 8, x, y, 6);
					a(graphics, 8, x, y, 7);
					a(graphics, 8, x, y, 9);
					a(graphics, 8, x, y, 11);
					break;
				case 5:
					a(graphics, 8, x, y, 13);
					a(graphics, 8, x, y, 15);
					a(graphics, 8, x, y, 17);
					a(graphics, 8, x, y, 18);
					break;
				case 6:
					a(graphics, 8, x, y, 12);
					a(graphics, 8, x, y, 14);
					a(graphics, 8, x, y, 16);
					a(graphics, 8, x, y, 1);
					break;
				case 7:
					a(graphics, 8, x, y, 3);
					a(graphics, 8, x, y, 4);
					a(graphics, 8, x, y, 5);
					a(graphics, 8, x, y, 6);
					break;
				case 8:
					a(graphics, 8, x, y, 13);
					a(graphics, 8, x, y, 15);
					a(graphics, 8, x, y, 17);
					a(graphics, 8, x, y, 0);
					break;
				case 9:
					a(graphics, 8, x, y, 12);
					a(graphics, 8, x, y, 13);
					a(graphics, 8, x, y, 14);
					a(graphics, 8, x, y, 15);
					a(graphics, 8, x, y, 16);
					a(graphics, 8, x, y, 17);
					break;
				case 10:
					a(graphics, 8, x, y, 12);
					a(graphics, 8, x, y, 13);
					a(graphics, 8, x, y, 14);
					a(graphics, 8, x, y, 15);
					a(graphics, 8, x, y, 16);
					a(graphics, 8, x, y, 17);
					break;
				case 11:
					a(graphics, 8, x, y, 7);
					a(graphics, 8, x, y, 8);
					a(graphics, 8, x, y, 9);
					a(graphics, 8, x, y, 10);
					a(graphics, 8, x, y, 11);
					break;
				case 12:
					a(graphics, 8, x, y, 22);
					a(graphics, 8, x, y, 24);
					a(graphics, 8, x, y, 26);
					a(graphics, 8, x, y, 3);
					a(graphics, 8, x, y, 5);
					break;
				case 13:
					a(graphics, 8, x, y, 21);
					a(graphics, 8, x, y, 23);
					a(graphics, 8, x, y, 25);
					a(graphics, 8, x, y, 4);
					a(graphics, 8, x, y, 6);
					break;
				case 14:
					a(graphics, 8, x, y, 18);
					a(graphics, 8, x, y, 19);
					a(graphics, 8, x, y, 20);
					break;
				default:
					break;
				}
				// The top three bits select which parts of the cell get blanked out.
				int mask;
				if ((mask = tile >> 29 & 7) != 0)
				{
					b(graphics, 0);
					switch (mask)
					{
					case 1:
						d(graphics, x, y - 16, 8, 32);
						break;
					case 2:
						d(graphics, x + 8, y - 16, 8, 32);
						break;
					case 3:
						d(graphics, x, y - 8, 16, 24);
						break;
					case 4:
						d(graphics, x, y - 8, 8, 24);
						break;
					case 5:
						d(graphics, x + 8, y - 8, 8, 24);
						break;
					case 6:
						d(graphics, x, y - 16, 8, 32);
						d(graphics, x, y - 8, 16, 24);
						break;
					case 7:
						d(graphics, x + 8, y - 16, 8, 32);
						d(graphics, x, y - 8, 16, 24);
						break;
					default:
						break;
					}
				}
				if (item > 0)
				{
					int frame = item - 1;
					if (w(tile) > 0)
					{
						if (frame + 110 == 113)
						{
							a(graphics, 31, x, y, 0);
						}
						else
						{
							a(graphics, 27, x, y, frame);
						}
					}
					else
					{
						a(graphics, -1, x, y, frame);
					}
				}
				int door;
				if ((door = tile >> 11 & 0x1f) > 0)
				{
					door--;
					boolean open = a_31(o_3, w(tile));
					switch (door + 32)
					{
					case 32:
						if (open)
						{
							a(graphics, 13, x, y, 1);
							a(graphics, 13, x, y, 2);
							break l1;
						}
						a(graphics, 12, x, y, 1);
						a(graphics, 12, x, y, 2);
						break l1;
					case 33:
						if (open)
						{
							a(graphics, 13, x, y, 5);
							a(graphics, 13, x, y, 6);
						}
						break;
					case 34:
						if (open)
						{
							a(graphics, 11, x, y, 1);
							break l1;
						}
						a(graphics, 10, x, y, 1);
						break l1;
					case 35:
						if (open)
						{
							a(graphics, 11, x, y, 3);
							break l1;
						}
						a(graphics, 10, x, y, 4);
						break l1;
					default:
						break;
					}
				}
				return;
			}
		case 1:
			{
				int layer = tile >> 2 & 0xf;
				int item = tile >> 6 & 0x1f;
				a(graphics, x, y, layer, col, row);
				if (item > 0)
				{
					int frame;
					if ((frame = item - 2) + 73 >= 85)
					{
						a(graphics, 30, x, y, frame + 73 - 85);
						break;
					}
					a(graphics, 29, x, y, frame + 1);
				}
				return;
			}
		case 2:
			{
				int layer = tile >> 2 & 0xf;
				int kind = tile >> 6 & 0x1f;
				int extra = tile >> 11 & 0x1f;
				a(graphics, x, y, layer, col, row);
				a(graphics, 14, x, y, kind);
				if (extra > 0)
				{
					if (kind != 23 && kind != 26)
					{
						int offsetX = 0;
						int offsetY = 0;
						switch (u(tile))
						{
						case 1:
							offsetY = -6;
							break;
						case 2:
							offsetX = -1;
							break;
						case 3:
							offsetX = 2;
							break;
						default:
							break;
						}
						a(graphics, 28, x + offsetX, y + offsetY, extra - 1);
					}
					break;
				}
				if (kind == 24)
				{
					int id = w(tile);
					for (int k = 0; k < 4; k++)
					{
						if (!a_31(C_2, id + k))
						{
							a(graphics, 15, x, y, k);
						}
					}
					break;
				}
				if (kind == 25)
				{
					int id = w(tile);
					for (int k = 4; k < 8; k++)
					{
						if (!a_31(C_2, id + k - 5))
						{
							a(graphics, 15, x, y, k);
						}
					}
				}
				return;
			}
		case 3:
			{
				int layer = tile >> 2 & 0xf;
				int id = w(tile);
				boolean open = a_31(o_3, id);
				boolean marked = r_3(id);
				switch (layer + 32)
				{
				case 32:
					if (open)
					{
						a(graphics, 13, x - 16, y + 8, 0);
						a(graphics, 13, x, y, 3);
						a(graphics, 13, x, y, 4);
						return;
					}
					a(graphics, 12, x - 16, y + 8, 0);
					if (marked)
					{
						a(graphics, 20, x + 8, y, 0);
						return;
					}
					break;
				case 33:
					if (open)
					{
						a(graphics, 13, x - 16, y + 8, 0);
						return;
					}
					a(graphics, 12, x - 16, y + 8, 0);
					a(graphics, 12, x, y, 3);
					a(graphics, 12, x, y, 4);
					if (marked)
					{
						a(graphics, 20, x + 8, y - 16, 0);
					}
					break;
				case 34:
					if (open)
					{
						a(graphics, 10, x, y, 0);
						a(graphics, 11, x, y, 2);
						return;
					}
					a(graphics, 10, x, y, 0);
					a(graphics, 10, x, y, 2);
					if (marked)
					{
						a(graphics, 20, x + 16, y, 0);
						return;
					}
					break;
				case 35:
					if (open)
					{
						a(graphics, 11, x, y, 0);
						a(graphics, 11, x, y, 4);
						return;
					}
					a(graphics, 10, x, y, 0);
					a(graphics, 10, x, y, 3);
					if (marked)
					{
						a(graphics, 20, x, y, 0);
						return;
					}
					break;
				default:
					break;
				}
				break;
			}
		default:
			break;
		}
	}

	// False when the cell lies inside the 9x10 area starting at (al, am).
	private static boolean c_9(int x, int y)
	{
		if (y >= am && x >= al && y < am + 10 && x < al + 9)
		{
			return false;
		}
		return true;
	}

	private static boolean d_8(int x, int y)
	{
		if (x >= 0 && x < aj && y >= 0 && y < ak)
		{
			return true;
		}
		return false;
	}

	// Frees all 24 object slots.
	private static void C()
	{
		for (int k = 0; k < 24; k++)
		{
			p_3[k] = -1;
		}
		as = 0;
		at = 0;
	}

	private static int a(byte type, int col, int row)
	{
		int slot;
		if (type == 0)
		{
			slot = a(type, (col << 16) + 32768, (row << 16) + 32768, 0, 0, 0, 0);
		}
		else
		{
			slot = a(type, s(col), s(row + 1), 0, 0, 0, 0);
			if (type == 1)
			{
				c_10[slot] = (byte) aJ++;
			}
			else if (type == 2)
			{
				c_10(slot, 4);
			}
		}
		t_3[slot] = 0;
		return slot;
	}

	// Takes the first free slot and inserts it into the list sorted by y; -1 when all slots are used.
	private static int a(byte type, int posX, int posY, int flags, int state, int value5, int value6)
	{
		int slot = -1;
		for (int k = as; k < 24; k++)
		{
			if (p_3[k] == -1)
			{
				slot = k;
				as = k + 1;
				break;
			}
		}
		if (slot == -1)
		{
			return -1;
		}
		p_3[slot] = type;
		q_3[slot] = posX;
		r_3[slot] = posY;
		s_3[slot] = flags;
		t_3[slot] = state;
		u_3[slot] = value5;
		v_3[slot] = value6;
		if (t_2(type))
		{
			p_4[slot] = x(slot) == -1 ? -1 : b_14.a();
		}
		else
		{
			p_4[slot] = aB;
		}
		w_3[at] = slot;
		x_3[slot] = at;
		at++;
		t_3(slot);
		return slot;
	}

	// Frees a slot and removes it from the sorted list.
	private static void s_3(int slot)
	{
		if (slot < as)
		{
			as = slot;
		}
		p_3[slot] = -1;
		at--;
		int k;
		for (k = x_3[slot]; k < at; k++)
		{
			w_3[k] = w_3[k + 1];
			x_3[w_3[k]] = k;
		}
		w_3[k] = -1;
	}

	private static int x(int slot)
	{
		if (t_2(p_3[slot]))
		{
			switch (p_3[slot])
			{
			case 16:
				return 700;
			case 17:
				return 400;
			case 18:
				return 2500;
			default:
				break;
			}
		}
		return -1;
	}

	private static boolean t_2(int type)
	{
		if (type >= 16)
		{
			return true;
		}
		return false;
	}

	// Moves the slot up or down the list until the list is sorted by y again.
	private static void t_3(int slot)
	{
		int start;
		int pos = start = x_3[slot];
		int key = r_3[w_3[start]];
		int moved = w_3[start];
		for (; pos > 0 && key < r_3[w_3[pos - 1]]; pos--)
		{
			w_3[pos] = w_3[pos - 1];
			x_3[w_3[pos]] = pos;
		}
		if (pos != start)
		{
			w_3[pos] = moved;
			x_3[moved] = pos;
			return;
		}
		for (; pos < at - 1 && key > r_3[w_3[pos + 1]]; pos++)
		{
			w_3[pos] = w_3[pos + 1];
			x_3[w_3[pos]] = pos;
		}
		if (pos != start)
		{
			w_3[pos] = moved;
			x_3[moved] = pos;
		}
	}

	// Collects into y_2 the objects of the types in the mask that overlap the given slot; returns their count.
	private static int a(int slot, int mask, int rangeX, int rangeY, boolean z)
	{
		int originX = q_3[slot];
		int originY = r_3[slot];
		int nearestOnly = 0;
		int count = 0;
		int start;
		int k = start = x_3[slot];
		while (--k >= 0)
		{
			int other;
			if ((other = w_3[k]) == slot || (mask & 1 << p_3[other]) == 0)
			{
				continue;
			}
			int distY;
			if ((distY = originY - r_3[other]) >= 65536)
			{
				break;
			}
			int distX;
			if ((distX = c_5(q_3[other] - originX)) < 65536)
			{
				int limitX = rangeX + y(p_3[other]);
				int limitY = rangeY + z(p_3[other]);
				if (distX < limitX && distY < limitY)
				{
					y_2[count++] = other;
				}
			}
		}
		for (int n = start; n < at; n++)
		{
			int other;
			if ((other = w_3[n]) != slot && (mask & 1 << p_3[other]) != 0)
			{
				int distY;
				if ((distY = r_3[other] - originY) >= 65536)
				{
					break;
				}
				int distX;
				if ((distX = c_5(q_3[other] - originX)) < 65536)
				{
					int limitX = rangeX + y(p_3[other]);
					int limitY = rangeY + z(p_3[other]);
					if (distX < limitX && distY < limitY)
					{
						y_2[count++] = other;
					}
				}
			}
		}
		if (nearestOnly != 0 && count > 0)
		{
			int best = Integer.MAX_VALUE;
			int n = count;
			while (--n >= 0)
			{
				int other = y_2[n];
				int dx = q_3[slot] - q_3[other];
				int dy = r_3[slot] - r_3[other];
				int dist;
				if ((dist = dx * dx + dy * dy) < best)
				{
					best = dist;
					y_2[0] = other;
				}
			}
			return 1;
		}
		return count;
	}

	// Redraws the queued map cells, each clipped to its own area.
	private static void D()
	{
		Graphics graphics;
		b(graphics = AppTHQLoot.a_8);
		int cameraX = AppTHQLoot.ah;
		int cameraY = AppTHQLoot.ai;
		for (int k = aw - 1; k >= 0; k--)
		{
			int cell = m_4[k];
			int tile = n_3[cell];
			int col = cell % aj;
			int row = cell / aj;
			int screenX = (col << 4) - cameraX;
			int screenY;
			int top;
			int bottom = (top = (screenY = (row << 4) - cameraY) - 16) + 16;
			int clipY = a(top, 0);
			int clipHeight;
			if ((clipHeight = c(16, c(bottom, 135) - clipY)) >= 0)
			{
				b(graphics, screenX, clipY, 16, clipHeight);
				b(graphics, tile, col, row, screenX, screenY);
			}
		}
		aw = 0;
		c(graphics);
	}

	private static int y(int type)
	{
		switch (type)
		{
		case 1:
			return 32768;
		case 2:
			return 16384;
		default:
			return 25942;
		}
	}

	private static int z(int type)
	{
		switch (type)
		{
		case 1:
			return 32768;
		case 2:
			return 16384;
		case 4:
			return 8192;
		default:
			return 16384;
		}
	}

	private static int A(int slot)
	{
		return s_3[slot] & 0xf;
	}

	private static void c_10(int slot, int value)
	{
		s_3[slot] &= ~0xf;
		s_3[slot] |= value;
	}

	private static boolean u_2(int slot)
	{
		if (t_3[slot] == 0)
		{
			return true;
		}
		return false;
	}

	// Reuses the shared buffer, filled with the given text.
	private static StringBuffer a_29(String text)
	{
		a_28.setLength(0);
		if (text != null)
		{
			a_28.append(text);
		}
		return a_28;
	}
}
