/*
 * One profile menu row: a click-routing id, title, icon resource and optional count.
 */
package com.solberia.mvvm.data

data class ProfileItem(val id:Int,val title:String,val icon:Int,val count:Int? = null)
