/*
 * Binds a list of Model items to rows of a list view. For each position, getView inflates the
 * given layout and fills its image and two text views from the item at that index.
 */
package com.sytalix.corridos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

/**
 * resource is a layout resource ID; that layout must contain imageE, textRadio and textDesc.
 */
class MyAdapter(var mCtx: Context, var resource: Int,
                var items: List<Model>):
    ArrayAdapter<Model>(mCtx, resource, items) {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var layoutInflater = LayoutInflater.from(mCtx)
        var view = layoutInflater.inflate(resource, null)

        var imageE: ImageView = view.findViewById(R.id.imageE)
        var textRadio: TextView = view.findViewById(R.id.textRadio)
        var textDesc: TextView = view.findViewById(R.id.textDesc)

        // position indexes items directly, so it must lie in 0 until items.size.
        var model = items[position]

        // model.img must be a drawable ID.
        imageE.setImageDrawable(mCtx.resources.getDrawable(model.img))
        // title goes into textRadio and description goes into textDesc.
        textRadio.text = model.title
        textDesc.text = model.description

        return view
    }

}
