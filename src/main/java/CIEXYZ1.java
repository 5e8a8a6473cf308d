/*
 * Draws three wavelength curves from a built-in table as a labelled chart in a Swing panel, and
 * runs either as an applet or as a 400x300 window started from main. The panel's paint method
 * records the panel size and axis origin in shared fields, then calls paint1, which draws the
 * grid, the curves and then the labels through paintFname; both read those fields, so they only
 * work after paint has set them. A background thread keeps calling repaint, so the chart is
 * redrawn to fit whenever the window is resized.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class  CIEXYZ1 extends JApplet
   implements Runnable
{
 static String version ="[Ver 1.0]"; 
 static int appletMode = 1; 

  // メイン
 CIEXYZ1 pf = this;
 Thread th = null;  
 JPanel p1;
 /**
  * w1,h1 hold the panel size in pixels and x0,y0 the pixel origin of the axes; dx,dy are the right
  * and top margins, a tenth of the size, set at the start of paint1.
  */
 int w1,h1, x0,y0, dx,dy;

 /**
  * nx counts the 40 intervals between the 41 table rows, so index ix stands for wavelength
  * 380+10*ix nm; ny gives 20 horizontal lines, each 0.1 in value, so the plot spans 0 to 2.0.
  */
 int nx = 40;
 int ny = 20;
 double lxyz[][] = { // CIE1931 標準表色系 波長xyzデータ
  {380,  0.0014,0.0000,0.0065}, {390,  0.0042,0.0001,0.0201},
  {400,  0.0143,0.0004,0.0679}, {410,  0.0435,0.0012,0.2074},
  {420,  0.1344,0.0040,0.6456}, {430,  0.2839,0.0116,1.3856},
  {440,  0.3483,0.0230,1.7471}, {450,  0.3362,0.0380,1.7721},
  {460,  0.2908,0.0600,1.6692}, {470,  0.1954,0.0910,1.2876},
  {480,  0.0956,0.1390,0.8130}, {490,  0.0320,0.2080,0.4652},
  {500,  0.0049,0.3230,0.2720}, {510,  0.0093,0.5030,0.1582},
  {520,  0.0633,0.7100,0.0782}, {530,  0.1655,0.8620,0.0422},
  {540,  0.2904,0.9540,0.0203}, {550,  0.4334,0.9950,0.0087},
  {560,  0.5945,0.9950,0.0039}, {570,  0.7621,0.9520,0.0021},
  {580,  0.9163,0.8700,0.0017}, {590,  1.0263,0.7570,0.0011},
  {600,  1.0622,0.6310,0.0008}, {610,  1.0026,0.5030,0.0003},
  {620,  0.8544,0.3810,0.0002}, {630,  0.6424,0.2650,0.0000},
  {640,  0.4479,0.1750,0.0000}, {650,  0.2835,0.1070,0.0000},
  {660,  0.1649,0.0610,0.0000}, {670,  0.0874,0.0320,0.0000},
  {680,  0.0468,0.0170,0.0000}, {690,  0.0227,0.0082,0.0000},
  {700,  0.0114,0.0041,0.0000}, {710,  0.0058,0.0021,0.0000},
  {720,  0.0029,0.0010,0.0000}, {730,  0.0014,0.0005,0.0000},
  {740,  0.0007,0.0002,0.0000}, {750,  0.0003,0.0001,0.0000},
  {760,  0.0002,0.0001,0.0000}, {770,  0.0001,0.0000,0.0000},
  {780,  0.0000,0.0000,0.0000}
 };   

//---------------------------------------- 
// アプリケーション(main)初期化
//---------------------------------------- 
 public static void main( String args[] ) { 
  appletMode = 0; 
  JFrame frame = new JFrame("CIEXYZ1: 等色関数を描く "+version);
  // The String constructor calls init itself, because no applet host does it in window mode.
  CIEXYZ1  pf = new CIEXYZ1("Win");
  frame.getContentPane().add( pf );
  frame.setSize( 400, 300 );
  frame.setVisible(true);
  frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE );
 }

//---------------------------------------- 
 // アプレット初期化
//---------------------------------------- 
 public CIEXYZ1() {
 }
 // アプリケーションから呼ばれる
 public CIEXYZ1( String s ) {
  this.init();
 }
//---------------------------------------- 
 public void init() { 
  //オブジェクト登録
  Container contentPane = getContentPane();
  p1 = new JPanel() {
   public void paint(Graphics g) {
    super.paint(g);
    w1 = this.getWidth();h1=this.getHeight(); //できあがりサイズ
    x0= w1/10;
    y0= h1*9/10; // 軸座標(x_y)
    paint1(g);
   } };
  contentPane.add( p1 );
  th  = new Thread( pf  );
  th.start();
  repaint(); 
 }
 // アプレット終了: 描画スレッドを止める
 public void destroy() {
  // Interrupting the sleeping thread makes sleep throw, and run then returns.
  th.interrupt();
 }

//---------------------------------------- 
 // 表示　描画
//---------------------------------------- 
 public void paint1( Graphics g) { 
  // 1 draws smooth Bezier segments; 0 joins the table points with straight lines.
  int spline = 1;  // スプライン曲線描画
  double cx1=0,cy1=0, rr=0; 
  int xx,yy,xxp=0,yyp=0;
  dx= w1/10;
  dy= h1/10;
  
  // X、Y軸メモリ
  for( int ix=0; ix<= nx; ix++)   { // 垂直
   g.setColor( new Color(0xdddddd) );
   // Labels each tenth grid line with 10*(ix+38), which equals 380+10*ix, e.g. ix=2 gives 400.
   if((ix+38)%10==0) {
    g.setColor( Color.BLUE );
    g.drawString( ""+ 10*(ix+38), x0 + (w1-x0-dx)*ix/nx -10, y0+15);
    g.setColor( Color.GRAY );
   }
   g.drawLine( x0 + (w1-x0-dx)*ix/nx, dy,
               x0 + (w1-x0-dx)*ix/nx, y0); }
  for( int iy=0; iy<= ny; iy++)   { // 水平線
   g.setColor( new Color(0xdddddd) );
   if( iy%5 ==0) { 
   g.setColor( Color.BLUE );
   // Every fifth line is labelled, giving 0.0, 0.5, 1.0, 1.5 and 2.0.
   g.drawString( ""+ iy/10.0, x0-20, y0-(y0-dy)*iy/ny +5);
   g.setColor( Color.GRAY );}
   g.drawLine( x0, y0-(y0-dy)*iy/ny,  
               w1-dx, y0-(y0-dy)*iy/ny ); }
  g.setColor( Color.BLACK );
  g.drawString( "波長(nm)",w1*4/5, y0 + 15);
  g.drawString( "等色関数の値",5, dy /2);
  // 曲線描画
  for( int n=0; n<3; n++) { // 曲線n本
   if(n==0 ) g.setColor( Color.RED);
   if(n==1 ) g.setColor( Color.GREEN);
   if(n==2 ) g.setColor( Color.BLUE);
   if(spline==0 ) { //折線で描く
    for( int ix=0; ix<= nx; ix++)   { // 曲線
     xx = x0 + (w1-x0-dx)*ix/nx;
     // Dividing by 2.0 puts a value of 2.0 at the top edge dy.
     yy = y0 - (int)((y0-dy)*lxyz[ix][n+1]/2.0);
     if( ix > 0 ) g.drawLine( xxp,yyp, xx,yy);
     xxp=xx; yyp=yy; } }
   else { // bezer_spline
    // Each pass draws one cubic Bezier from point ix to ix+1, working in (index, value) units,
    // with control points a third of the chord length from each end.
    for( int ix=0; ix< nx; ix++)   { // 曲線
     double x0i = ix;
     double y0i = lxyz[ix  ][n+1];
     double x1i = ix+1;
     double y1i = lxyz[ix+1][n+1];
     double x2i,y2i;
     // On the last segment the end point is repeated, so the end tangent points back along the
     // final chord.
     if(ix < nx-1) { x2i=ix+2; y2i=lxyz[ix+2][n+1]; }
     else { x2i = x1i; y2i = y1i; } // 延長点
     // Only the first segment builds its start control point from its own chord; later ones reuse
     // cx1,cy1 from the end of the previous pass.
     if( ix==0) {
      double pdx = x1i - x0i;
      double pdy = y1i - y0i;
      rr = Math.sqrt( pdx*pdx + pdy*pdy);
      double ux = pdx /rr;
      double uy = pdy /rr;
      cx1 = x0i + ux*rr/3.0;
      cy1 = y0i + uy*rr/3.0; }
     double pdx = x2i - x0i;
     double pdy = y2i - y0i;
     double r = Math.sqrt( pdx*pdx + pdy*pdy);
     double ux = pdx /r;
     double uy = pdy /r;
     // The end tangent runs from the previous point to the next one, and rr still holds this
     // segment's chord length.
     double cx2 = x1i - ux*rr/3.0;
     double cy2 = y1i - uy*rr/3.0;
     // 11 samples per segment, with the parameter going from 0.0 to 1.0 in steps of 0.1.
     for( int t=0; t<=10;t++) { // 時間(0=<t,t<=1)
      double ttt = t/10.0;
      double x = x0i * (1-ttt)*(1-ttt)*(1-ttt) +
        cx1*3.0   * (1-ttt)*(1-ttt)*ttt +
        cx2*3.0   * (1-ttt)*ttt*ttt +
        x1i*ttt*ttt*ttt;   
      double y = y0i * (1-ttt)*(1-ttt)*(1-ttt) +
        cy1*3.0   * (1-ttt)*(1-ttt)*ttt +
        cy2*3.0   * (1-ttt)*ttt*ttt +
        y1i*ttt*ttt*ttt;
      xx = x0 + (int)((w1-x0-dx)*x/nx);
      yy = y0 - (int)((y0-dy)*y/2);
      // Only the very first sample of each curve skips drawing; each later segment's t=0 point
      // equals the previous end, so the line is continuous.
      if(( ix + t )>0)
       g.drawLine( xxp,yyp, xx,yy);
      xxp=xx; yyp=yy; }
     pdx = x2i - x1i;
     pdy = y2i - y1i;
     rr = Math.sqrt( pdx*pdx + pdy*pdy);
     // The next start control point keeps the same tangent as this end point, so adjacent segments
     // join smoothly, scaled by the next chord's length.
     cx1 = x1i + ux*rr/3.0;
     cy1 = y1i + uy*rr/3.0; }  } } //n

  g.setColor( Color.BLACK );
  g.drawRect( x0,dy, w1-x0-dx,y0-dy);
  paintFname( g, "x", Color.RED,  620,1.0);
  paintFname( g, "y", Color.GREEN,550,1.05);
  paintFname( g, "z", Color.BLUE, 470,1.7);
 
 }
//---------------------------------------- 
 // 関数名表示
//---------------------------------------- 
 public void paintFname(Graphics g, String fname, Color cc, int lam, double val) { 
  // Maps wavelength over the 400 nm span, e.g. 620 gives 240/400 = 0.6 of the plot width from x0.
  int x = x0 + (w1-x0-dx)*(lam-380)/400; // glamda
  int y = y0 - (int)((y0-dy)*val/2.0);  // val
  g.setColor( cc );
  g.drawString(fname+"(λ)", x,y);
  g.drawLine( x,y-10, x+5,y-10 );
 }
//---------------------------------------- 
// 表示アニメ
//---------------------------------------- 
 public void run() {
  // The loop repaints every 500 ms until destroy() interrupts it.
  while(true) {
   repaint();
   try { Thread.sleep(500); } catch(InterruptedException e) { return; }
  }
 }
}
