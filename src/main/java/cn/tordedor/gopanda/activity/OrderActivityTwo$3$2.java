package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.net.Body;

class OrderActivityTwo$3$2 implements Runnable {
   final OrderActivityTwo$3 outer;
   final Body body;

   OrderActivityTwo$3$2(OrderActivityTwo$3 outer, Body body) {
      this.outer = outer;
      this.body = body;
   }

   @Override
   public void run() {
      OrderActivityTwo.access$6700(this.outer.activity, this.body);
   }
}
