/*
 * Shows the FAQ screen in one of two ways: it hands a configured remote URL to the hosting
 * MainActivity, or it fills a RecyclerView from a bundled raw resource. onViewCreated chooses the
 * remote path only for a non-blank URL together with a true static Boolean field read through
 * ClassResolver. The local path picks a raw file, loads it with FaqAdapter.loadItems and attaches
 * one adapter in showItems. View lookups go through a per-fragment cache, which onDestroyView
 * empties.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.shared.DataManager

class FaqFragment : Fragment() {

  /**
   * Set once by showItems; while it is non-null, later item lists are ignored.
   */
  var adapter: FaqAdapter? = null

  /**
   * Maps view ids to views of the current view hierarchy, so entries are only meaningful between
   * onViewCreated and onDestroyView.
   */
  val viewCache: MutableMap<Int, View> = LinkedHashMap()


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_settings_faq, container, false)
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val faqUrl = DataManager.getConfiguration()?.getFaqUrl()
    // The remote FAQ is opened only when the reflectively read flag is set
    if(!faqUrl.isNullOrBlank() &&
      (ClassResolver.resolve(0, 3, 0.toChar()) as Class<*>).getField("\u1428").get(null) as Boolean)
    {
      openFaq(faqUrl)
    }
    else
      setupRecyclerView()
  }


  private fun setupRecyclerView()
  {
    val recyclerView = findCachedViewById(R.id.faqRecyclerView) as RecyclerView
    val layoutManager = LinearLayoutManager(context)

    recyclerView.layoutManager = layoutManager

    val lang = FragmentUtils.getFragmentActivity(this)?.getText(R.string.faq_language)
    // A null or non-matching language string selects the French file; only an exact match with the
    // decoded text selects the Spanish one.
    val faq = if(lang != decryptString(-792309533, 123650470, 22, -99, 0).intern()) R.raw.faq_fr else R.raw.faq_es

    // Without a host activity the items are never loaded, even though the layout manager has
    // already been set.
    val context = FragmentUtils.getFragmentActivity(this) ?: return
    showItems(FaqAdapter.loadItems(faq, context))
  }


  private fun openFaq(url:String): Unit?
  {
    // Gives null when there is no host activity, and the URL is then not opened.
    val activity  = FragmentUtils.getHostActivity(this) as MainActivity?
    return activity?.let {
      it.openUrl(url)
    }
  }

  private fun showItems(items: List<FaqAdapter.FaqItem>) {
    // Items are dropped if the fragment has no view, and nothing is retried.
    if (view == null) return
    if (adapter == null) {
      val adapter = FaqAdapter(items)
      val recyclerView =
        findCachedViewById(R.id.faqRecyclerView) as RecyclerView
      recyclerView.adapter = adapter
      adapter.notifyDataSetChanged()
      this.adapter = adapter
    }
  }


  override fun onDestroyView() {
    super.onDestroyView()
    // Drops views of the destroyed hierarchy so that lookups after a new view is created don't
    // return stale views.
    clearFindViewByIdCache()
  }


  /**
   * Returns null when the fragment has no view or the id isn't in it; misses are not cached, so
   * they are searched for again on the next call.
   */
  fun findCachedViewById(id: Int): View?
  {
    var view = viewCache[id]
    if(view == null)
    {
      val root = getView() ?: return null
      view = root.findViewById<View>(id) ?: return null
      viewCache[id] = view
    }
    return view
  }


  fun clearFindViewByIdCache()
  {
    viewCache.clear()
  }


  companion object {
    private var indexBase = 0;private var encodedBytes:ByteArray? = null
    private var charOffset = 0;private var encodedShorts:ShortArray? = null
    private var byteShift = 0;

    /**
     * Fills the tables on first use of the companion, before decryptString can read them.
     */
    init {initTables()}

    @JvmStatic
    fun getInstance(): FaqFragment {
      return FaqFragment()
    }

    @JvmStatic
    internal fun initTables(){
      indexBase = -123650470;encodedBytes = byteArrayOf(-96, -8, -90, -12, -40, -6, -36, -19, -33, -20, -94, -9, -31, -40);byteShift = 98;charOffset = 792309634}

    // Decodes a string from the encoded table
    private fun decryptString(size: Int, offset: Int, param: Short, length: Int, key: Byte):String
    {
      var localLength = length
      var c:Char
      val str = StringBuilder()
      var forceBypass = 0
      // The length argument is shifted by byteShift; a result of -1 means the real length is
      // stored in the table and reading starts one slot further on.
      localLength += byteShift
      if(localLength == -1)
      {
        forceBypass = 1;
        if(encodedBytes != null)
          localLength = (encodedBytes!![indexBase + offset] + byteShift).toByte().toInt()
        else
          localLength = (encodedShorts!![indexBase + offset] + byteShift).toShort().toInt()
      }

      if(localLength > 0)
      {
        var index = offset + localLength - 2 + indexBase + forceBypass
        var i = 1
        // The first character comes from size alone; each later one adds a table value, shifted by
        // param and XORed with key, to the previous character.
        c = (size + charOffset).toChar()
        str.append(c)

        while(i < localLength)
        {
          // Entries are read backwards from the end of the slice, and encodedBytes is used
          // whenever initTables has set it.
          val value = if(encodedBytes != null) (encodedBytes!![index--] + param).toByte().toInt()
          else (encodedShorts!![index--] + param).toShort().toInt()
          c = ((c.code) + (value xor key.toInt())).toChar()
          str.append(c)
          i++
        }
      }

      return str.toString()
    }
  }
}
