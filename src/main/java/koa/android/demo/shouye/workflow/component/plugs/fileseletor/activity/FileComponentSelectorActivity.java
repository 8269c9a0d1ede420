/*
 * Lets the user browse folders, starting from a requested or default directory, and returns the
 * picked file's absolute path and name to the caller as RESULT_OK extras. initData parses the type
 * filter, chooses the start folder, builds breadcrumb labels for it and lists it through
 * showFiles, where every navigation step ends. Opening a folder appends a breadcrumb and relists
 * it. Tapping a breadcrumb or pressing back removes trailing breadcrumbs and relists. Each
 * breadcrumb carries the list row its folder was opened from, which is copied into
 * listItemParentPosition so the parent list scrolls back to that row.
 */
package koa.android.demo.shouye.workflow.component.plugs.fileseletor.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.adapter.FileComponentSelectorAdapter;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.model.FileComponentSelectorGuideTagModel;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class FileComponentSelectorActivity extends BaseActivity {

	/**
	 * Extra naming the start folder. If it is blank or the path does not exist, external storage
	 * is used instead.
	 */
	public static final String ACTIVITY_KEY_FILEROOT="file_root";
	/**
	 * Extra holding a JSON array string of wanted types, such as ["image","pdf"]. An entry equal
	 * to one of the FILE_TYPE constants matches a whole category; any other entry is matched as a
	 * file extension.
	 */
	public static final String ACTIVITY_KEY_FILE_TYPE="file_type";

	public static final String FILE_TYPE_IMAGE="image";
	public static final String FILE_TYPE_VIDEO="video";
	public static final String FILE_TYPE_DOC="doc";
	public static final String FILE_TYPE_AUDIO="audio";

	private File currentDir;//当前列表选中项
	/**
	 * Set only in initData, to the external storage root; onBackPressed closes the screen once the
	 * listing reaches it.
	 */
	private File parentDir;//存储根目录
	private List<File> fileList = new ArrayList<File>();//列表数据源
	private List<String> filterList;// 过滤文件类型的列表
	private ListView listView;
	private FileComponentSelectorAdapter listAdapter;
	private TextView mEmptyView;// 空结果
	private LinearLayout layoutGuide;// 导航条
	private HorizontalScrollView scrollView;
	/**
	 * Row to scroll to on the next showFiles call: 0 after opening a folder, the stored row after
	 * going back, and -1 means leave the scroll where it is.
	 */
	private int listItemParentPosition;// 选中上一级文件夹后，执行定位操作
	private TextView toolbar_title;
	private ImageView toolbar_back;

	@Override
	public int initLayout() {
		return R.layout.workflow_form_component_file_selector_layout;
	}

	@Override
	public void initView() {
		toolbar_title=findViewById(R.id.toolbar_title);
		toolbar_back=findViewById(R.id.toolbar_back);
		mEmptyView = (TextView) this.findViewById(R.id.workflow_form_component_file_selector_empty);
		scrollView =(HorizontalScrollView) this.findViewById(R.id.workflow_form_component_file_selector_scrollView);
		layoutGuide = (LinearLayout) this.findViewById(R.id.workflow_form_component_file_selector_layoutGuide);
		listView =(ListView) this.findViewById(R.id.workflow_form_component_file_selector_list);
		toolbar_title.setText("文件选择");
		toolbar_back.setVisibility(View.VISIBLE);
		toolbar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FileComponentSelectorActivity.this.finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Position indexes fileList, which showFiles keeps equal to the data handed to the
				// adapter, so the row and the file match.
				File file = fileList.get(position);
				if (file.isDirectory()) {// 文件夹

					addGuideView(file, position);
					// A newly opened folder starts scrolled to its top row.
					listItemParentPosition = 0;
					showFiles(file);

				} else {// 文件
					// Choosing a file ends the screen; the caller gets the absolute path under
					// "filePath" and the bare name under "fileName".
					Intent intent = new Intent();
					intent.putExtra("filePath",file.getAbsolutePath());
					intent.putExtra("fileName",file.getName());
					setResult(RESULT_OK, intent);
					FileComponentSelectorActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void initData() {
		String fileType=getIntent().getStringExtra(ACTIVITY_KEY_FILE_TYPE);
		String rootPath=getIntent().getStringExtra(ACTIVITY_KEY_FILEROOT);
		filterList=getFilterType(fileType);
		// A missing or blank root path falls back to external storage, as does a path that does
		// not exist.
		if (rootPath==null||rootPath.trim().length()==0){
			currentDir=Environment.getExternalStorageDirectory();
		}else {
			currentDir=new File(rootPath);
			if (!currentDir.exists()){//指定路径不存在
				currentDir=Environment.getExternalStorageDirectory();
			}
		}
		parentDir=Environment.getExternalStorageDirectory();
		fileList=getFileList(currentDir);
		listAdapter=new FileComponentSelectorAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setEmptyView(mEmptyView);

		// At this point listItemParentPosition still holds its initial 0, so the first listing
		// opens at the top.
		initGuideView(currentDir);
		showFiles(currentDir);
	}

    private void initGuideView(File file){//指定路径时，生成上级路径节点
        // Recursion stops at the folder above external storage or at the filesystem root, then
        // adds nodes on the way back down so they appear outermost first. For example, with
        // storage at /storage/emulated/0, starting in /storage/emulated/0/Download adds "存储" then
        // "Download". These nodes get position -1, so going back to them leaves the scroll
        // unchanged.
        if (file==null||file.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath())) {//到顶了
            return;
        }
        if(file!=null){
            initGuideView(file.getParentFile());
            addGuideView(file,-1);
        }
    }

	/**
	 * 拆分文件类型
	 *
	 * @param fileType 过滤的文件类型 json格式 ，如果不过滤 可以传null或者""
	 */
	private List<String> getFilterType(String fileType) {
		// Null, empty and malformed JSON all give null, which getFileList treats as no filtering.
		if (TextUtils.isEmpty(fileType)) {
			return null;
		}
		List<String> filters = new ArrayList<>();
		try {
			JSONArray ja = new JSONArray(fileType);
			for (int i = 0; i < ja.length(); i++) {
				filters.add(ja.getString(i));
			}
		} catch (JSONException e) {
			filters = null;
		}
		return filters;
	}

	/**
	 * 获取当前路径下的文件列表（按过滤后的文件类型）
	 *
	 * @param currentDir 当前目录
	 */
	private List<File> getFileList(File currentDir) {
		List<File> files = new ArrayList<>();
		// 过滤文件：不可读、隐藏、文件过滤
		File[] filterFiles = currentDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				if (!file.canRead() || file.isHidden()) {
					return false;
				} else if (file.isDirectory()) {
					return true;
				} else if (filterList != null && filterList.size() > 0) {
					String fileName = file.getName();
					for (String type : filterList) {
						if (FILE_TYPE_IMAGE.equals(type) && FileUtil.isImage(fileName)) {
							return true;
						} else if (FILE_TYPE_VIDEO.equals(type) && FileUtil.isVideo(fileName)) {
							return true;
						} else if (FILE_TYPE_DOC.equals(type) && FileUtil.isDoc(fileName)) {
							return true;
						} else if (FILE_TYPE_AUDIO.equals(type) && FileUtil.isAudio(fileName)) {
							return true;
						} else if (fileName.endsWith("." + type)) {
							return true;
						}
					}
					return false;
				} else {
					if (file.getName().trim().length() != 0)
						return true;
					else
						return false;
				}
			}
		});
		// listFiles returns null when the folder cannot be listed, which leaves an empty list and
		// shows the empty view.
		if (filterFiles != null) {
			files = Arrays.asList(filterFiles);
		}
		return files;
	}

	/**
	 * 对文件列表进行排序，目录在前，同等级按名称（忽略大小写）从小到大排序
	 * @param fileList
	 */
	private List<File> sortFiles(List<File> fileList){
		// Sorts in place and returns the same list: directories come before files, then names are
		// compared in lower case, so "b.txt" comes after "A.txt".
		Collections.sort(fileList, new Comparator<File>(){
			@Override
			public int compare(File lhs, File rhs) {
				if((lhs.isDirectory()&&rhs.isFile())){
					return -1;
				}
				if((lhs.isFile()&&rhs.isDirectory())){
					return 1;
				}
				return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
			}
		});
		return fileList;
	}

	/**
	 * 添加导航条
	 * @param file 点击项
	 * @param position -1从文件路径到导航条
	 */
	private void addGuideView(File file,final int position) {
		if(file==null){
			return ;
		}
		FileComponentSelectorGuideTagModel tagModel=new FileComponentSelectorGuideTagModel();
		tagModel.setItemPosition(position);
		tagModel.setFilePath(file.getAbsolutePath());
		TextView labelView=new TextView(this);
		// The external storage root is labelled "存储" instead of its folder name.
		if (file.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
			labelView.setText("存储");
		}else {
			labelView.setText(file.getName());
		}
		labelView.setId(file.hashCode());
		labelView.setTextSize(14);
		labelView.setTag(tagModel);
		labelView.setGravity(Gravity.CENTER);
		labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.workflow_form_file_select_gruid_right, 0);
		labelView.setPadding(0, 20, 5, 20);
		labelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping a breadcrumb keeps it and removes every node after it. The first removed
				// node holds the row this folder's list was on when the user went deeper, so that
				// row is restored before relisting.
				String path=((FileComponentSelectorGuideTagModel)view.getTag()).getFilePath();
				File currentFile=new File(path);
				for (int i = 0; i <layoutGuide.getChildCount() ; i++) {
					if (path.equals(((FileComponentSelectorGuideTagModel)layoutGuide.getChildAt(i).getTag()).getFilePath())){
						if (i+1!=layoutGuide.getChildCount()){
							FileComponentSelectorGuideTagModel guideTagModel = (FileComponentSelectorGuideTagModel)layoutGuide.getChildAt(i+1).getTag();
							listItemParentPosition = guideTagModel.getItemPosition();
							layoutGuide.removeViews(i+1, layoutGuide.getChildCount()-i-1);
						}
					}
				}
				showFiles(currentFile);
			}
		});

		layoutGuide.addView(labelView);
		//设置滚动条到最右边
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		},300);
	}

	/**
	 * 选择根目录及下级列表事件，刷新下级列表
	 * @param currentDir 当前目录
	 */
	private void showFiles(File currentDir) {
		// Refreshes currentDir, fileList and the adapter together, so item clicks and back both
		// work on the folder being shown.
		this.currentDir = currentDir;
		fileList = getFileList(this.currentDir);
		fileList=sortFiles(fileList);
		listAdapter.refreshData(fileList);
		if (listItemParentPosition != -1) {
			listView.setSelection(listItemParentPosition);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen at the external storage root or the filesystem root. Anywhere else it drops the
		// last guide node, restores that node's list position and shows the parent folder.
		if (this.currentDir.getAbsolutePath().equals(parentDir.getAbsolutePath()) || this.currentDir.getParentFile() == null) {
			// RESULT_CANCELED tells the caller that no file was chosen.
			setResult(RESULT_CANCELED);
			this.finish();
		} else {
			if(layoutGuide!=null&&layoutGuide.getChildCount()>0){
				FileComponentSelectorGuideTagModel guideTagModel=(FileComponentSelectorGuideTagModel)layoutGuide.getChildAt(layoutGuide.getChildCount()-1).getTag();
				listItemParentPosition = guideTagModel.getItemPosition();
				layoutGuide.removeViewAt(layoutGuide.getChildCount()-1);
			}
			showFiles(this.currentDir.getParentFile());
		}
	}
}
