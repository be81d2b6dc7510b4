/*
 * Declares an empty class whose companion object has no members.
 */
package kr.co.callalin.npaccount.web

class GSWeb {
  companion object{

  }
}
