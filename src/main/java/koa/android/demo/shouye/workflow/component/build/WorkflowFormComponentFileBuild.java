/*
 * Builds the attachment part of a workflow form. It binds an image grid and an other-file list to
 * adapters over the component's image and other file lists, and lets the user add or delete files.
 * Adding starts from a bottom popup whose camera, album and file-picker callbacks call
 * executeUploadFile. That method posts one multipart request on a pool thread, then on the UI
 * thread appends each returned file record to one of the two lists. Deleting goes through
 * executeRemoveFile, which confirms in a dialog, posts the file id and removes the entry when the
 * call succeeds. After either change, the file params model is stored as the tag of the field's
 * registered view, and inside a WorkflowFormActivity the main form is saved.
 */
package koa.android.demo.shouye.workflow.component.build;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.thread.ThreadPool;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.LoadingUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.component.build.adapter.WorkflowFormComponentFileImageAdapter;
import koa.android.demo.shouye.workflow.component.build.adapter.WorkflowFormComponentFileOtherAdapter;
import koa.android.demo.shouye.workflow.component.build.listener.WorkflowFormComponentFileListener;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentFileModel;
import koa.android.demo.shouye.workflow.component.build.util.FileComponentGlideEngine;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.build.FileComponentSelectorBuilder;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.callback.FileComponentSelectFileCallback;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.util.FileUtil;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;
import koa.android.demo.shouye.workflow.executor.WorkFlowTaskExecutor;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormFileUploadModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormFileUploadResultModel;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;
import koa.android.demo.ui.MyGridView;
import koa.android.demo.ui.custom.CustomIosDialog;
import koa.android.demo.ui.custom.dialog.DialogIos;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 工作流表单组件文件构造器
 */
public class WorkflowFormComponentFileBuild {

	/**
	 * PatchProxy checks this field at the start of each method. When it reports the call as
	 * supported, the method returns PatchProxy's result and skips its own body; every anonymous
	 * class below repeats the same guard.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Collects the activity, the two file views, the flags and the component params.
	 * setWorkflowFormComponentParamsModel must be called before build, because the constructor
	 * reads that model's file params whenever a view is non-null.
	 */
	public static class Builder {

		public static ChangeQuickRedirect changeQuickRedirect;

		private BaseActivity mActivity;

		/**
		 * 附件面板图片profile
		 */
		private MyGridView imageGridView;

		/**
		 * 附件面板其他文件profile
		 */
		private WorkFlowFormListView otherListView;

		/**
		 * 附件组件参数
		 */
		private WorkflowFormComponentParamsModel workflowFormComponentParamsModel;

		/**
		 * 是否显示"添加文件"按钮
		 */
		private boolean isShowAdd;

		/**
		 * 是否显示"元素删除"图标
		 */
		private boolean isDel;

		/**
		 * Either view may be null. The adapter for that mode is then never created, so that mode
		 * shows nothing.
		 */
		public Builder(BaseActivity mActivity, MyGridView imageGridView, WorkFlowFormListView otherListView) {
			this.mActivity = mActivity;
			this.imageGridView = imageGridView;
			this.otherListView = otherListView;
		}

		public Builder setIsShowAdd(boolean isShowAdd) {
			this.isShowAdd = isShowAdd;
			return this;
		}

		public Builder setIsDel(boolean isDel) {
			this.isDel = isDel;
			return this;
		}

		public Builder setWorkflowFormComponentParamsModel(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
			this.workflowFormComponentParamsModel = workflowFormComponentParamsModel;
			return this;
		}

		/**
		 * Unless PatchProxy supplies the object, the private constructor wires both adapters at
		 * once, so the views show their lists as soon as build returns.
		 */
		public WorkflowFormComponentFileBuild build() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1730,
					new Class[0], WorkflowFormComponentFileBuild.class);
			if (result.isSupported) {
				return (WorkflowFormComponentFileBuild) result.result;
			}
			return new WorkflowFormComponentFileBuild(this);
		}
	}

	/**
	 * Kept so that the upload and remove paths can reach the activity, the params model and its
	 * two lists long after construction.
	 */
	private Builder mBuilder;

	/**
	 * Null when the grid or the image list was missing at construction. The upload and remove
	 * paths refresh it after changing the image list.
	 */
	private WorkflowFormComponentFileImageAdapter imageFileAdapter;

	/**
	 * Null when the list view or the other-file list was missing at construction. It is refreshed
	 * after the other-file list changes.
	 */
	private WorkflowFormComponentFileOtherAdapter otherFileAdapter;

	/**
	 * The popup opened by showDialog. closeDialog dismisses it and clears this field, and
	 * showDialog replaces it with a new instance on each call.
	 */
	private PopupWindow bottom_dialog;

	private WorkflowFormComponentFileBuild(Builder mBuilder) {
		this.mBuilder = mBuilder;

		// Only this adapter gets a listener with a working showDialog, so the add-file popup can
		// only be opened from the image grid. This adapter also receives isShowAdd.
		if (mBuilder.imageGridView != null &&
				mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getImageFileList() != null) {// 初始化图片模式适配器
			imageFileAdapter = new WorkflowFormComponentFileImageAdapter(mBuilder.mActivity,
					mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getImageFileList(),
					mBuilder.isShowAdd, mBuilder.isDel,
					new WorkflowFormComponentFileListener() {

						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void showDialog() {
							if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1713, new Class[0], Void.TYPE).isSupported) {
								return;
							}

							View view = View.inflate(WorkflowFormComponentFileBuild.this.mBuilder.mActivity, R.layout.workflow_form_component_file_bottom_dialog, null);

							// 图片附件
							TextView imageFile = view
									.findViewById(R.id.workflow_form_component_file_bottom_dialog_imageFile);
							// 其他附件
							TextView otherFile = view
									.findViewById(R.id.workflow_form_component_file_bottom_dialog_otherFile);
							// 相机
							TextView camera = view
									.findViewById(R.id.workflow_form_component_file_bottom_dialog_camera);
							// 取消
							TextView cancel = view
									.findViewById(R.id.workflow_form_component_file_bottom_dialog_cancel);

							// The popup spans the full width and is only as tall as its content.
							bottom_dialog = new PopupWindow(view,
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							// The transparent background drawable, together with
							// setOutsideTouchable and setFocusable, lets a touch outside the popup
							// or the back key dismiss it.
							bottom_dialog.setBackgroundDrawable(new ColorDrawable(0x00000000));
							bottom_dialog.setOutsideTouchable(true);
							bottom_dialog.setFocusable(true);

							// 设置背景半透明
							WindowManager.LayoutParams params = WorkflowFormComponentFileBuild.this.mBuilder.mActivity.getWindow().getAttributes();
							// Dims the whole activity window to half opacity while the popup is
							// open. The dismiss listener sets alpha back to 1, so every way the
							// popup closes restores full opacity.
							params.alpha = 0.5f;
							WorkflowFormComponentFileBuild.this.mBuilder.mActivity.getWindow().setAttributes(params);

							bottom_dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
								public void onDismiss() {
									if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1716, new Class[0], Void.TYPE).isSupported) {
										return;
									}

									WindowManager.LayoutParams params = WorkflowFormComponentFileBuild.this.mBuilder.mActivity.getWindow().getAttributes();
									params.alpha = 1f;
									WorkflowFormComponentFileBuild.this.mBuilder.mActivity.getWindow().setAttributes(params);
								}
							});

							// 在底部显示
							bottom_dialog.setAnimationStyle(R.style.workflow_form_component_file_bottom_dialog_style);
							// Anchored to the window's decor view with Gravity.BOTTOM and zero
							// offsets, so the popup sits flush against the bottom edge.
							bottom_dialog.showAtLocation(WorkflowFormComponentFileBuild.this.mBuilder.mActivity.getWindow().getDecorView(),
									Gravity.BOTTOM, 0, 0);

							// One listener serves all four buttons and dispatches on the view id.
							// Cancel has no case, so it only reaches closeDialog. Every branch
							// also ends in closeDialog, so the popup closes as soon as a picker
							// starts, and the picker's results arrive later through its callback.
							OnClickListener listener = new OnClickListener() {

								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
								public void onClick(View v) {
									if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1717, new Class[]{View.class}, Void.TYPE).isSupported) {
										return;
									}

									switch (v.getId()) {
										case R.id.workflow_form_component_file_bottom_dialog_camera:

											// Each captured photo becomes a model holding its path
											// and name, and the batch is uploaded as image files
											// under the component's table name.
											EasyPhotos.createCamera(WorkflowFormComponentFileBuild.this.mBuilder.mActivity)
													.setFileProviderAuthority(AppGlobalConst.getAppFileProvider())
													.start(new SelectCallback() {

														public static ChangeQuickRedirect changeQuickRedirect;

														@Override
														public void onResult(ArrayList<Photo> photos,
																			 ArrayList<String> paths,
																			 boolean isOriginal) {
															if (PatchProxy.proxy(new Object[]{photos, paths, new Byte(isOriginal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1720, new Class[]{ArrayList.class, ArrayList.class, Boolean.TYPE}, Void.TYPE).isSupported) {
																return;
															}

															// If the callback delivers an empty list,
															// executeUploadFile still runs and posts a request
															// that carries no file part.
															List<WorkflowFormComponentFileModel> fileList = new ArrayList<WorkflowFormComponentFileModel>();
															for (Photo p : photos) {
																WorkflowFormComponentFileModel workflowFormComponentFileModel = new WorkflowFormComponentFileModel();
																workflowFormComponentFileModel.setFilePath(p.path);
																workflowFormComponentFileModel.setName(p.name);
																fileList.add(workflowFormComponentFileModel);
															}

															executeUploadFile(fileList, true, WorkflowFormComponentFileBuild.this.mBuilder.workflowFormComponentParamsModel.getTableName());
														}
													});

											break;
										case R.id.workflow_form_component_file_bottom_dialog_imageFile:

											// setCount(5) caps the album selection at five photos.
											// All of them go into a single upload request and land
											// in the image list.
											EasyPhotos.createAlbum(WorkflowFormComponentFileBuild.this.mBuilder.mActivity, true,
													FileComponentGlideEngine.getInstance())
													.setFileProviderAuthority(AppGlobalConst.getAppFileProvider())
													.setCount(5)
													.start(new SelectCallback() {

														public static ChangeQuickRedirect changeQuickRedirect;

														@Override
														public void onResult(ArrayList<Photo> photos,
																			 ArrayList<String> paths,
																			 boolean isOriginal) {
															if (PatchProxy.proxy(new Object[]{photos, paths, new Byte(isOriginal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1718, new Class[]{ArrayList.class, ArrayList.class, Boolean.TYPE}, Void.TYPE).isSupported) {
																return;
															}

															List<WorkflowFormComponentFileModel> fileList = new ArrayList<WorkflowFormComponentFileModel>();
															for (Photo p : photos) {
																WorkflowFormComponentFileModel workflowFormComponentFileModel = new WorkflowFormComponentFileModel();
																workflowFormComponentFileModel.setName(p.name);
																workflowFormComponentFileModel.setFilePath(p.path);
																fileList.add(workflowFormComponentFileModel);
															}

															executeUploadFile(fileList, true,
																	WorkflowFormComponentFileBuild.this.mBuilder.workflowFormComponentParamsModel
																			.getTableName());
														}
													});

											break;
										case R.id.workflow_form_component_file_bottom_dialog_otherFile:

											// The file picker hands back one name and path.
											// Whether the file joins the image list or the other
											// list depends only on FileUtil.isImage applied to the
											// name.
											new FileComponentSelectorBuilder.Builder(WorkflowFormComponentFileBuild.this.mBuilder.mActivity)
													.setTestCallBack(new FileComponentSelectFileCallback() {

														public static ChangeQuickRedirect changeQuickRedirect;

														@Override
														public void selectFile(String name, String path) {
															if (PatchProxy.proxy(new Object[]{name, path}, this, changeQuickRedirect, false, 1719, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
																return;
															}

															List<WorkflowFormComponentFileModel> fileList = new ArrayList<WorkflowFormComponentFileModel>();
															WorkflowFormComponentFileModel workflowFormComponentFileModel = new WorkflowFormComponentFileModel();
															workflowFormComponentFileModel.setFilePath(path);
															workflowFormComponentFileModel.setName(name);
															fileList.add(workflowFormComponentFileModel);

															if (FileUtil.isImage(name)) {
																executeUploadFile(fileList, true,
																		WorkflowFormComponentFileBuild.this.mBuilder.workflowFormComponentParamsModel
																				.getTableName());
															} else {
																executeUploadFile(fileList, false,
																		WorkflowFormComponentFileBuild.this.mBuilder.workflowFormComponentParamsModel
																				.getTableName());
															}
														}
													}).start();

											break;
									}

									// Runs after every button, including Cancel, and dismisses the
									// popup that this listener belongs to.
									closeDialog();
								}
							};

							imageFile.setOnClickListener(listener);
							otherFile.setOnClickListener(listener);
							camera.setOnClickListener(listener);
							cancel.setOnClickListener(listener);
						}

						@Override
						public void removeFile(final int position, final boolean isImage) {
							if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(isImage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1715, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
								return;
							}

							executeRemoveFile(position, isImage);
						}

						@Override
						public void closeDialog() {
							if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1714, new Class[0], Void.TYPE).isSupported) {
								return;
							}

							// The field is cleared only when the popup was still showing at the
							// time of the call.
							if (bottom_dialog != null) {
								if (bottom_dialog.isShowing()) {
									bottom_dialog.dismiss();
									bottom_dialog = null;
								}
							}
						}

					});
			mBuilder.imageGridView.setAdapter(imageFileAdapter);
		}

		// The other-file adapter receives isDel but not isShowAdd. Its showDialog and closeDialog
		// do nothing, so files can only be removed from this list, not added.
		if (mBuilder.otherListView != null &&
				mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getOtherFileList() != null) {// 初始化其他文件模式适配器
			otherFileAdapter = new WorkflowFormComponentFileOtherAdapter(mBuilder.mActivity,
					mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getOtherFileList(), mBuilder.isDel,
					new WorkflowFormComponentFileListener() {

						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void showDialog() {
						}

						@Override
						public void removeFile(int position, boolean isImage) {
							if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(isImage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1721, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
								return;
							}

							executeRemoveFile(position, isImage);
						}

						@Override
						public void closeDialog() {
						}

					});
			mBuilder.otherListView.setAdapter(otherFileAdapter);
		}
	}

	/**
	 * 执行文件上传
	 *
	 * @param fileList
	 * @param isImage   是否是图片文件
	 * @param tableName
	 */
	private void executeUploadFile(final List<WorkflowFormComponentFileModel> fileList, final boolean isImage,
								   final String tableName) {
		if (PatchProxy.proxy(new Object[]{fileList, new Byte(isImage ? (byte) 1 : (byte) 0), tableName}, this, changeQuickRedirect, false, 1711, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}

		// In a WorkflowFormActivity the form data and saveMainForm come from its task executor; a
		// sub-form (WorkflowFormSubActivity) has none, and its row is saved with the row. Both show
		// their loading view. All files in the list go in one multipart request, each under the part
		// name "file", and every one of them lands in the image list or the other list depending on
		// isImage.
		final WorkFlowTaskExecutor workFlowTaskExecutor = mBuilder.mActivity instanceof WorkflowFormActivity ? ((WorkflowFormActivity) mBuilder.mActivity).getTaskExecutor() : null;
		// The loading view is looked up by id in the current activity. It is shown before the
		// background work starts and is cancelled on each failure path below.
		final LinearLayout loadingLr = (LinearLayout) mBuilder.mActivity.findViewById(R.id.loading_lr);
		LoadingUtil.showLoding(loadingLr, "正在上传...");

		// The network call runs on the shared pool thread. All view and list changes are posted
		// back with runOnUiThread.
		ThreadPool.getInstance().getGlobalThreadPool().execute(new Runnable() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1722, new Class[0], Void.TYPE).isSupported) {
					return;
				}

				try {
					// The form's "id" entry becomes resource_id after StringUtil.nullToEmpty.
					// Without an executor or form data, resource_id is sent as an empty string.
					Map<String, Object> tableRowValue = workFlowTaskExecutor == null ? null : workFlowTaskExecutor.getFormData();

					String id = "";
					if (tableRowValue != null) {
						id = StringUtil.nullToEmpty(tableRowValue.get("id"));
					}

					// A new client is built for each upload, with two-minute connect and read
					// timeouts, since every selected file travels in one request.
					OkHttpClient client = new OkHttpClient().newBuilder()
							.connectTimeout(2, TimeUnit.MINUTES)//设置连接超时时间
							.readTimeout(2, TimeUnit.MINUTES)//设置读取超时时间
							.build();
					MultipartBody.Builder builder = new MultipartBody.Builder();
					builder.setType(MultipartBody.FORM);
					// Each file is read from its local path. The part's file name is the model's
					// name, not the path.
					for (WorkflowFormComponentFileModel workflowFormComponentFileModel : fileList) {
						File file = new File(workflowFormComponentFileModel.getFilePath());
						RequestBody body = RequestBody
								.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), file);
						builder.addFormDataPart("file", workflowFormComponentFileModel.getName(), body);
					}
					// Fixed group_id and resource values accompany every upload. table is the
					// component's table name passed in by the caller.
					builder.addFormDataPart("group_id", "DOC000000014");
					builder.addFormDataPart("resource", "FORM");
					builder.addFormDataPart("resource_id", id);//资源id
					builder.addFormDataPart("table", tableName);//表名
					MultipartBody requestBody = builder.build();

					// The upload URL is built from the two tokens held in the login cache for this
					// activity.
					String uploadFileUrl = HttpUrlNoa.getUploadFile(LoginCacheUtil.getToken(mBuilder.mActivity),
							LoginCacheUtil.getKcpToken(mBuilder.mActivity));
					Request request = new Request.Builder()
							.url(uploadFileUrl)
							.post(requestBody)
							.build();
					// execute blocks this pool thread until the server answers. The whole body is
					// read as one string and a null body string becomes empty.
					final String jsonStr = StringUtil.nullToEmpty(client.newCall(request).execute().body().string());

					mBuilder.mActivity.runOnUiThread(new Runnable() {

						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1723, new Class[0], Void.TYPE).isSupported) {
								return;
							}

							// An empty response is reported as a failed upload.
							if (!"".equals(jsonStr)) {
								// The response is parsed into the result model. When isSuccess is
								// false, the server's message is shown, loading stops, and neither
								// list is touched.
								WorkflowFormFileUploadResultModel workflowFormFileUploadResultModel = (WorkflowFormFileUploadResultModel) JsonUtils.stringToBean(mBuilder.mActivity, jsonStr, WorkflowFormFileUploadResultModel.class);
								if (!workflowFormFileUploadResultModel.isSuccess()) {
									mBuilder.mActivity.getToast().showText(workflowFormFileUploadResultModel.getMessage());
									LoadingUtil.cancelLoading(loadingLr);
									return;
								}

								// Each returned record keeps only the server's name and id, not
								// the local path. Removal later sends that id. An empty or null
								// data list adds nothing, but the steps below still run.
								List<WorkflowFormFileUploadModel> list = workflowFormFileUploadResultModel.getData();
								if (list != null && list.size() > 0) {
									for (WorkflowFormFileUploadModel workflowFormFileUploadModel : list) {
										WorkflowFormComponentFileModel workflowFormComponentFileModel = new WorkflowFormComponentFileModel();
										workflowFormComponentFileModel.setName(workflowFormFileUploadModel.getName());
										workflowFormComponentFileModel.setId(workflowFormFileUploadModel.getId());

										if (isImage) {
											mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getImageFileList().add(workflowFormComponentFileModel);
										} else {
											mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getOtherFileList().add(workflowFormComponentFileModel);
										}
									}
								}

								// 存入表主页面数据
								TextView textView = (TextView) WorkflowFormMainComponentViewManage.getView(mBuilder.workflowFormComponentParamsModel.getTableName(), mBuilder.workflowFormComponentParamsModel.getFieldName(),
										WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
								if (textView != null) {
									if (isImage) {
										imageFileAdapter.notifyDataSetChanged();
									} else {
										otherFileAdapter.notifyDataSetChanged();
									}
									// The tag holds the whole file params model, image and other
									// lists together, so whatever reads the field sees both lists.
									textView.setTag(mBuilder.workflowFormComponentParamsModel.getFileParamsModel());
								}
								// The main form is saved only when both the field view and a task
								// executor exist. Otherwise loading is cancelled here.
								if (textView != null && workFlowTaskExecutor != null) {
									workFlowTaskExecutor.saveMainForm();
								} else {
									LoadingUtil.cancelLoading(loadingLr);
									return;
								}
							} else {
								// An empty response body gets the same toast as a network failure.
								mBuilder.mActivity.getToast().showText("上传失败");
								LoadingUtil.cancelLoading(loadingLr);
							}
						}
					});
				} catch (Exception e) {
					// Network and file errors print a stack trace and report a failed upload.
					e.printStackTrace();
					// A stack trace is printed, then the toast and the loading cancel are posted
					// to the UI thread, because this block runs on the pool thread.
					mBuilder.mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mBuilder.mActivity.getToast().showText("上传失败");
							LoadingUtil.cancelLoading(loadingLr);
						}
					});
				}
			}
		});
	}

	/**
	 * 执行移除文件操作
	 *
	 * @param position
	 * @param isImage  是否是图片文件
	 */
	public void executeRemoveFile(final int position, final boolean isImage) {
		if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(isImage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1712, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}

		// position must be a valid index into the chosen list, or get throws before any dialog
		// appears. The file's name is shown in the confirmation text.
		WorkflowFormComponentFileModel fileModel = null;
		if (isImage) {
			fileModel = mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getImageFileList().get(position);
		} else {
			fileModel = mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getOtherFileList().get(position);
		}

		if (fileModel != null) {
			final DialogIos dialogIos = new CustomIosDialog().createIosDialog(mBuilder.mActivity, "删除附件",
					"确定要删除文件：\n" + fileModel.getName(), "取消", "确认");
			// The left button, Cancel, only closes the dialog and leaves the list and the server
			// untouched.
			dialogIos.setLeftBtnOnClickListener(new OnClickListener() {

				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1724, new Class[]{View.class}, Void.TYPE).isSupported) {
						return;
					}

					dialogIos.dismiss();
				}
			});
			dialogIos.setRightBtnOnClickListener(new OnClickListener() {

				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1725, new Class[]{View.class}, Void.TYPE).isSupported) {
						return;
					}

					// Confirm repeats the upload path's setup: the executor exists only inside a
					// WorkflowFormActivity, and the loading view is shown until the server
					// answers.
					final WorkFlowTaskExecutor workFlowTaskExecutor = mBuilder.mActivity instanceof WorkflowFormActivity ? ((WorkflowFormActivity) mBuilder.mActivity).getTaskExecutor() : null;
					final LinearLayout loadingLr = (LinearLayout) mBuilder.mActivity.findViewById(R.id.loading_lr);
					LoadingUtil.showLoding(loadingLr, "正在删除...");

					// The entry is read again at confirm time. The same position is used here and
					// again on success, so the list must not shift while the dialog and the
					// request are pending.
					WorkflowFormComponentFileModel fileModel = null;
					if (isImage) {
						fileModel = mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getImageFileList().get(position);
					} else {
						fileModel = mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getOtherFileList().get(position);
					}
					dialogIos.dismiss();
					// The request body is a JSON object carrying only the server file id, for
					// example {"id":"abc"} for a file whose id is abc.
					JSONObject params = new JSONObject();
					params.put("id", fileModel.getId());
					String url = HttpUrlNoa.getRemoveFile(LoginCacheUtil.getToken(mBuilder.mActivity),
							LoginCacheUtil.getKcpToken(mBuilder.mActivity));
					HttpSendUtil hsu = new HttpSendUtil(mBuilder.mActivity, url, params.toString(),
							new OkHttpCallBack() {

								public static ChangeQuickRedirect changeQuickRedirect;

								// A failed call leaves the list unchanged, shows a toast and stops
								// loading. Both steps are posted to the UI thread.
								@Override
								public void onFailure() {
									if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1726, new Class[0], Void.TYPE).isSupported) {
										return;
									}

									mBuilder.mActivity.runOnUiThread(new Runnable() {

										public static ChangeQuickRedirect changeQuickRedirect;

										@Override
										public void run() {
											if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1728, new Class[0], Void.TYPE).isSupported) {
												return;
											}

											mBuilder.mActivity.getToast().showText("删除失败");
											LoadingUtil.cancelLoading(loadingLr);
										}
									});
								}

								@Override
								public void onSucess(String result) {
									if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1727, new Class[]{String.class}, Void.TYPE).isSupported) {
										return;
									}

									mBuilder.mActivity.runOnUiThread(new Runnable() {

										public static ChangeQuickRedirect changeQuickRedirect;

										@Override
										public void run() {
											if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1729, new Class[0], Void.TYPE).isSupported) {
												return;
											}

											// The entry at position is removed from the list the
											// row came from, and that list's adapter redraws. If
											// the list has shifted since the prompt, a different
											// entry goes.
											if (isImage) {
												mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getImageFileList().remove(position);
												imageFileAdapter.notifyDataSetChanged();
											} else {
												mBuilder.workflowFormComponentParamsModel.getFileParamsModel().getOtherFileList().remove(position);
												otherFileAdapter.notifyDataSetChanged();
											}

											// 存入表主页面数据
											TextView textView = (TextView) WorkflowFormMainComponentViewManage.getView(mBuilder.workflowFormComponentParamsModel.getTableName(), mBuilder.workflowFormComponentParamsModel.getFieldName(),
													WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
											// As after an upload, the field view's tag is
											// refreshed with the file params model. The main form
											// is saved only when both the view and an executor
											// exist, and otherwise loading is cancelled.
											if (textView != null) {
												textView.setTag(mBuilder.workflowFormComponentParamsModel.getFileParamsModel());
											}
											if (textView != null && workFlowTaskExecutor != null) {
												workFlowTaskExecutor.saveMainForm();
											} else {
												LoadingUtil.cancelLoading(loadingLr);
											}
										}

									});
								}
							});
					// Sends the request. The callbacks above handle its outcome on whichever
					// thread HttpSendUtil uses and hop to the UI thread themselves.
					hsu.sendPost();
				}
			});
		}
	}

}
