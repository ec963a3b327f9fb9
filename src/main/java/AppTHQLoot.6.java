import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener
{
    private static int a_2 = 60;
    private static b a_3;
    private static Display a_4;
    private static AppTHQLoot a_5;
    private static Object a_6 = new Object();
    private static byte[] a_7;
    private static int b;
    private static Graphics a_8;
    private static int c_2;
    private static int d_2;
    private static int e;
    private static int[] a_9 = new int[72];
    private static int g;
    private static int[] b_2 = new int[34];
    private static int i = -1;
    private static int j = 1;
    private static int k = 1;
    private static String a_13;
    private static byte[] c_5;
    private static DataInputStream a_14;
    private static int n;
    private static int o;
    private static int p;
    private static boolean k_2;
    private static int s;
    private static boolean l_2;
    private static byte[][][] a_18;
    private static byte[][][] b_7;
    private static byte[][] d_6;
    private static byte[][][] c_7;
    private static Font[] a_19;
    private static String b_8;
    private static int t;
    private static int u;
    private static int v;
    private static long c_8;
    private static long d_7;
    private static byte[] j_3;
    private static int w;
    private static int x;
    private static int y;
    private static int z;
    private static byte[][] e_5;
    private static byte[][] f_5;
    private static short[] a_20;
    private static byte[] l_3;
    private static byte[] m_2;
    private static int A;
    private static int B;
    private static final d[] a_21;
    private static short[] b_10;
    private static char a_22;
    private static int[] h_4;
    private static int K;
    private static int L;
    private static int M;
    private static int N;
    private static int O;
    private static Thread[] a_23;
    private static String[] b_11;
    private static int R;
    private static int S;
    private static volatile int U;
    private static boolean n_2;
    private static volatile boolean o_2;
    private static byte[][] g_5;
    private static int[] i_4;
    private static final c a_24;
    private static int V;
    private static int[] k_4;
    private static int X;
    private static d a_25;
    private static boolean[] a_26;
    private static Image a_27;
    private static char[] a_30;
    private static int bs;
    private static Image b_16;
    private static String[][] a_31;

    // Finds the formatting tag ({l}, {c} or {i}) in effect at the given position, stopping at a '|' separator
    private static final void a( String text, int end )
    {
        for ( int pos = end; pos >= 0; pos-- )
        {
            char ch = text.charAt( pos );
            if ( ch == '|' )
            {
                a_22 = '\0';
                return;
            }
            if ( ch == '}' && pos > 1 && text.charAt( pos - 2 ) == '{' )
            {
                char tag = text.charAt( pos - 1 );
                if ( tag == 'l' || tag == 'c' || tag == 'i' )
                {
                    a_22 = tag;
                    return;
                }
            }
        }
        a_22 = '\0';
    }

    private static d b_7()
    {
        d entry = new d( 0 );
        entry.a_4 = true;
        return entry;
    }

    // CRC-32 over len bytes starting at offset
    private static long a_25( byte[] data, int offset, int len )
    {
        int crc = -1;
        if ( h_4 == null )
        {
            h_4 = new int[256];
            for ( int n = 0; n < 256; n++ )
            {
                int value = n;
                for ( int bit = 7; bit >= 0; bit-- )
                {
                    if ( ( value & 1 ) != 0 )
                    {
                        value = 0xedb88320 ^ value >>> 1;
                    }
                    else
                    {
                        value >>>= 1;
                    }
                }
                h_4[n] = value;
            }
        }
        while ( --len >= 0 )
        {
            crc = h_4[( crc ^ data[offset++] ) & 0xff] ^ crc >>> 8;
        }
        return ~crc & 0xffffffffL;
    }

    // Current value of the setting selected by V
    private static int e_5()
    {
        switch ( V )
        {
            case 1:
                return L;
            case 2:
                return K;
            case 17:
                return M;
            case 60:
                return N;
            case 67:
                return O;
            default:
                return i_4[V];
        }
    }

    private static void k_2( int value )
    {
        int previous = e_5();
        switch ( V )
        {
            case 1:
                L = value;
                break;
            case 2:
                K = value;
                break;
            case 17:
                M = value;
                break;
            case 60:
                N = value;
                break;
            case 67:
                O = value;
                break;
            default:
                n_2( value );
                break;
        }
        if ( value != previous )
        {
            d_7();
        }
    }

    // Number of choices of the setting selected by V
    private static int f_5()
    {
        switch ( V )
        {
            case 1:
                return 3;
            case 2:
                return 3;
            case 17:
                return A;
            case 60:
                return 4;
            case 67:
                return 3;
            default:
                return X;
        }
    }

    private static int n( int choice )
    {
        switch ( V )
        {
            case 1:
                if ( a_30( 0, choice, 0 ) )
                {
                    return 2;
                }
                return 1;
            case 2:
                if ( a_30( 0, L, choice ) )
                {
                    return 2;
                }
                return 1;
            default:
                if ( o( choice ) == 27 )
                {
                    return 0x10000000 | c();
                }
                return 0;
        }
    }

    // Label of a choice of the setting selected by V
    private static String d_6( int choice )
    {
        switch ( V )
        {
            case 1:
                return a_7( choice + 98 );
            case 2:
                return a_36( e( 0, L, choice ), -1 );
            case 17:
                return a_21()[choice];
            case 60:
                return a_7( choice + 73 );
            case 67:
                return a_7( choice );
            default:
                return b_2( k_4[choice] );
        }
    }

    public final void run()
    {
        if ( a_23 == null )
        {
            return;
        }
        int currentThread;
        synchronized ( a_23 )
        {
            currentThread = -1;
            Thread thread = Thread.currentThread();
            for ( int slot = 0; slot < 5; slot++ )
            {
                if ( a_23[slot] == thread )
                {
                    currentThread = slot;
                    break;
                }
            }
            if ( currentThread == -1 )
            {
                return;
            }
        }
        try
        {
            switch ( currentThread )
            {
                // repaint loop
                case 1:
                    while ( !j_3( 1 ) )
                    {
                        long lStartTime = c.a_3();
                        a_3.repaint();
                        long lEndTime = c.a_3();
                        int iElapsedTime = ( int ) ( lEndTime - lStartTime );
                        try
                        {
                            Thread.sleep( a( 10, a_2 - iElapsedTime ) );
                        }
                        catch ( Exception e )
                        {
                        }
                    }
                    break;

                // loading
                case 3:
                    try
                    {
                        Thread.sleep( 500L );
                    }
                    catch ( Exception e )
                    {
                    }
                    p();
                    o();
                    a( b_7(), 0, 5066708500611167L, 3, 0, 12 );
                    a( b_7(), 1, 5066850234531902L, 3, 0, 12 );
                    a( b_7(), 2, 5066687025774613L, 3, 0, 12 );
                    a( b_7(), 3, 4503840151830591L, 3, 0, 12 );
                    a( b_7(), 4, 4222154721919006L, 3, 0, 12 );
                    a( b_7(), 5, 4222154721919006L, 4, 0, 12 );
                    a( b_7(), 6, 4503840151830591L, 1, 1, 12 );
                    j();
                    k();

                    while ( !a( a_18( 2 ), null ) )
                    {
                        try
                        {
                            Thread.sleep( 10L );
                        }
                        catch ( Exception e )
                        {
                        }
                    }
                    o_2 = true;

                    d_7();
                    break;

                default:
                    break;
            }
        }
        catch ( Exception e )
        {
        }
        if ( a_23 == null )
        {
            return;
        }
        synchronized ( a_23 )
        {
            if ( !j_3( currentThread ) )
            {
                l_2( currentThread );
            }
        }
    }

    // True when the calling thread no longer owns the given slot
    private static boolean j_3( int slot )
    {
        if ( a_23 == null )
        {
            return true;
        }
        boolean stopped;
        synchronized ( a_23 )
        {
            stopped = a_23[slot] != Thread.currentThread();
        }
        return stopped;
    }

    private static void l_2( int slot )
    {
        synchronized ( a_23 )
        {
            a_23[slot] = null;
        }
    }

    private static void m_2( int slot )
    {
        Thread thread = new Thread( a_5 );
        thread.setPriority( 1 );

        synchronized ( a_23 )
        {
            a_23[slot] = thread;
        }

        thread.start();
    }

    public void destroyApp( boolean unconditional )
    {
        synchronized ( a_6 )
        {
            a_24.c();
            l_2( 1 );
            if ( !o_2 )
            {
                return;
            }
            g();
            n_2 = true;
            B();
        }
    }

    public void startApp()
    {
        synchronized ( a_6 )
        {
            if ( U == 0 )
            {
                U = 2;
                a_5 = this;

                a_4 = Display.getDisplay( this );
                a_3 = new b();

                b_11[0] = "Game suspended,Spiel unterbrochen,Partida suspendida,Jeu interrompu,Gioco sospeso";
                b_11[1] = "Enable Sounds?,Ton an?,\u00bfActivar sonido?,Activer le son ?,Abilitare il suono?";
                b_11[2] = "Loading,Laden,Cargando,Chargement,Caricamento";
                b_11[3] = "Select,W\u00e4hlen,Selec.,S\u00e9lect.,Selez.";
                b_11[4] = "Exit,Been.,Salir,Quit.,Esci";
                b_11[5] = "Continue,Weiter,Contin\u00faa,Contin.,Continua";
                b_11[6] = "Yes,Ja,S\u00ed,Oui,S\u00ec";
                b_11[7] = "No,Nein,No,Non,No";
                b_11[8] = "More,Mehr,M\u00e1s,Plus,Altro";
                b_11[9] = "Back,Zur\u00fcck,Atr\u00e1s,Retour,Ind.";
                b_11[10] = "Accept,Akzept,Aceptar,Accepter,Accetta";
                b_11[11] = "Start,Start,Com.,Lancer,Avvia";
                b_11[12] = "The game is not playable in this mode. Please rotate your display.,In diesem Format ist das Spiel nicht spielbar. Bitte das Bildschirmformat wechseln.,No es posible jugar en este modo. Por favor cambia a vista normal.,Le jeu ne fonctionne pas dans ce mode. Basculer l'affichage S.V.P.,Non \u00e8 possibile usare il gioco in questa modalit\u00e0. Ruota lo schermo per continuare.";
                b_11[13] = "st,.,\u00ba,er,\u00ba";
                b_11[14] = "nd,.,\u00ba,e,\u00ba";
                b_11[15] = "rd,.,\u00ba,e,\u00ba";
                b_11[16] = "th,.,\u00ba,e,\u00ba";

                a_13( 1, 0x6AB6 );
                a_13( 2, 0xFFFFFF );

                // resource table: two counts, then per entry a length-prefixed name and a 16-bit id, then one byte per entry
                a_8( a_9( "/dbmeta" ) );
                int r = 3;
                y = c_5[r++] & 0xff;
                z = c_5[r++] & 0xff;
                int count = y + z;
                f_5 = new byte[count][];
                a_20 = new short[count];
                for ( int n = 0; n < count; n++ )
                {
                    byte[] data = new byte[c_5[r++] & 0xff];
                    for ( int m = 0; m < data.length; m++ )
                    {
                        data[m] = c_5[r++];
                    }
                    f_5[n] = data;
                    a_20[n] = ( short ) ( ( ( c_5[r++] & 0xff ) << 8 ) | c_5[r++] & 0xff );
                }

                l_3 = new byte[count];
                for ( int n = 0; n < count; n++ )
                {
                    l_3[n] = c_5[r++];
                }
                e_5 = new byte[count][];

                a_19( null );
                e( true );

                a_4.setCurrent( a_3 );

                A();

                g_5[1][0] = 64;
                g_5[1][1] = 1;
                g_5[2][0] = 64;
                g_5[2][1] = 1;
                g_5[3][0] = 1;

                g_5[4][0] = 1;
                g_5[6][0] = 1;
                g_5[6][1] = 32;
                g_5[6][2] = 64;
                g_5[7][0] = 1;
                g_5[8][0] = 24;
                g_5[9][0] = 64;
                g_5[9][1] = 4;
                g_5[9][3] = -64;
                g_5[9][4] = -13;
                g_5[9][5] = 16;

                g_5[10][0] = 24;
                g_5[15][6] = 24;
                g_5[16][0] = 64;
                g_5[16][1] = 1;
                g_5[16][2] = 4;
                g_5[16][3] = 8;

                g_5[16][5] = 6;

                g_5[17][0] = 64;
                g_5[17][1] = 1;
                g_5[19][0] = 64;
                g_5[19][2] = 6;
                g_5[19][3] = 14;
                g_5[19][4] = 64;
                g_5[19][5] = 8;

                g_5[27][0] = 1;

                g_5[29][0] = 1;

                g_5[30][0] = 1;

                g_5[32][0] = 1;

                g_5[33][1] = 1;

                g_5[34][1] = 1;

                g_5[35][0] = 24;

                g_5[37][2] = 33;

                g_5[40][2] = 17;

                g_5[44][7] = 1;

                g_5[51][0] = 1;

                g_5[52][0] = 1;

                g_5[57][0] = 1;
                g_5[57][2] = 1;
                g_5[58][6] = 3;
                g_5[59][0] = 24;
                g_5[60][1] = 1;
                g_5[60][2] = 8;

                g_5[62][1] = 1;

                g_5[63][0] = 24;
                g_5[64][0] = 1;
                g_5[65][0] = 24;
                g_5[66][0] = 1;

                g_5[68][1] = 1;

                a( 48, false );
            }
        }
    }

    private static final void t()
    {
        if ( i_4() )
        {
            a( 8388768L, 0, 0 );
            c( 16777215 );
            a();
        }
    }

    private static void u()
    {
        a( false, null, null, false, false );
    }

    // Draws the left and right soft key labels, either the given ones or the defaults
    private static boolean a( boolean useGiven, String left, String right, boolean highlighted, boolean tall )
    {
        int font = a_26( true );
        String leftLabel;
        String rightLabel;
        if ( useGiven )
        {
            leftLabel = left;
            rightLabel = right;
        }
        else
        {
            leftLabel = b_10();
            rightLabel = c_8();
        }
        int extraHeight = 0;
        if ( tall )
        {
            extraHeight = a_14( font ) + 2;
        }
        if ( leftLabel != null )
        {
            int width = a( font, ( Object ) leftLabel ) + 12;
            int height = a( extraHeight, 14 );
            a( highlighted, a_3( 2, c( 0, 14 - height ) + 145, width, height ), leftLabel );
        }
        if ( rightLabel != null )
        {
            int width = a( font, ( Object ) rightLabel ) + 12;
            int height = a( extraHeight, 14 );
            a( highlighted, a_3( 126 - width, c( 0, 14 - height ) + 145, width, height ), rightLabel );
        }
        return false;
    }

    private static boolean a( boolean highlighted, long area, String label )
    {
        a( area, 0, 0 );
        d( false );
        a( a_26( true ), label, 3 );
        a();
        return false;
    }

    private static final boolean a( long area, long inner, int flags, boolean fromTop )
    {
        a( area, 0, flags );
        Graphics graphics = a_8;
        a( inner, 0, 0 );
        int centerX = c_2 / 2;
        int baseY = fromTop ? 0 : d_2 - 1;
        int steps = ( int ) inner & 0xffff;
        for ( int step = 0; step < steps; step++ )
        {
            int width = step << 1;
            int left = centerX - step;
            int offsetY = fromTop ? step : -step;
            b( graphics, 2202329 );
            a( graphics, left, baseY + offsetY, left + width );
            if ( step > 0 )
            {
                b( graphics, 29106 );
                a( graphics, left + 1, baseY + offsetY, left + width - 1 );
            }
        }
        a();
        a();
        return false;
    }

    // Fills the current area with rounded corners
    private static final void d( boolean highlighted )
    {
        Graphics graphics = a_8;
        b( graphics, highlighted ? 29106 : 10479103 );
        a( graphics, 1, 0, c_2 - 2 );
        d( graphics, 0, 1, c_2, d_2 - 2 );
        a( graphics, 1, d_2 - 1, c_2 - 2 );
        if ( highlighted )
        {
            b( graphics, 6405867 );
            a( graphics, 0, 0, 0 );
            a( graphics, 0, d_2 - 1, 0 );
            a( graphics, c_2 - 1, 0, c_2 - 1 );
            a( graphics, c_2 - 1, d_2 - 1, c_2 - 1 );
        }
    }

    private static int a_26( boolean small )
    {
        if ( small )
        {
            return 1;
        }
        return 2;
    }

    private void v()
    {
        switch ( R )
        {
            case 0:
                b_16 = a_20( "/splash-thq.png" );
                break;
            default:
                break;
        }
        S = a_24.a();
    }

    private void w()
    {
        switch ( R )
        {
            case 0:
            case 1:
                b_16 = null;
                break;
            default:
                break;
        }
    }

    protected void pauseApp()
    {
        synchronized ( a_6 )
        {
            x();
        }
    }

    static final void b_8()
    {
        synchronized ( a_6 )
        {
            a_27( true );
        }
    }

    static final void c_7()
    {
        synchronized ( a_6 )
        {
            x();
        }
    }
}
