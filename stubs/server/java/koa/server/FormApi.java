// Part of the OA server stand-in: the native (3.0) workflow forms of seed/forms.json. A definition holds the
// form engine's groups and fields, its nodes (name, next node, candidate handlers, nodes it may go back to)
// and the buttons of the start node and of the other nodes; an instance holds its starter, form data and
// audit log. Its tasks are the to-do items of seed/tasks.json whose bindId names the instance.
package koa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormApi {

    private final OaServer server;
    private int seq = 3000;

    FormApi(OaServer server) {
        this.server = server;
        server.on("/noa/api/bpm/open2", this::open);
        server.on("/noa/api/bpm/completing", this::completing);
        server.on("/noa/api/bpm/complete", this::complete);
        server.on("/noa/api/bpm/unapprove", this::unapprove);
        server.on("/noa/api/bpm/sign", this::sign);
        server.on("/noa/api/bpm/noticesend", this::noticeSend);
        server.on("/noa/api/bpm/drop", this::drop);
        server.on("/noa/api/bpm/saveall", this::saveAll);
        server.on("/noa/api/bpm/deletesub", this::deleteSub);
    }

    private JSONObject instances() {
        return server.data("forms").getJSONObject("instances");
    }

    private JSONObject definition(JSONObject instance) {
        return server.data("forms").getJSONObject("definitions").getJSONObject(instance.getString("definition"));
    }

    private JSONObject node(JSONObject instance, String nodeId) {
        return definition(instance).getJSONObject("nodes").getJSONObject(nodeId);
    }

    private JSONObject user(String userId) {
        return server.accounts.user(userId);
    }

    /** The user id of a label "id<name>" or of a plain id. */
    private static String idOf(String label) {
        return label.contains("<") ? label.substring(0, label.indexOf('<')) : label;
    }

    /** The signed-in user's to-do item of the task in the body. */
    private JSONObject task(OaServer.Call call) {
        JSONObject user = call.user();
        return user == null ? null : WorkflowApi.find(WorkflowApi.todo(server), user.getString("userid"), call.json().getString("taskId"));
    }

    /** A new to-do item of the instance for the handler at the node. */
    private JSONObject newTask(JSONObject instance, String instanceId, String handler, String nodeId) {
        JSONObject starter = user(instance.getString("starter"));
        JSONObject task = new JSONObject(true);
        task.put("taskId", "T" + seq++);
        task.put("handler", user(handler).getString("userid"));
        task.put("title", instance.getString("title"));
        task.put("read", 0);
        task.put("version", "3.0");
        task.put("isbl", 1);
        task.put("type", "do");
        task.put("wfuuid", instance.getString("definition"));
        task.put("bindId", instanceId);
        task.put("status", 1);
        task.put("userId", starter.getString("userid"));
        task.put("userName", starter.getString("username"));
        task.put("wfname", definition(instance).getString("name"));
        task.put("datetime", WorkflowApi.now());
        task.put("imgUrl", starter.getString("standaredpic"));
        task.put("nodeId", nodeId);
        WorkflowApi.todo(server).add(task);
        return task;
    }

    private void log(JSONObject instance, JSONObject user, String nodeId, String status, String message) {
        JSONObject entry = new JSONObject();
        entry.put("done", true);
        entry.put("status", status);
        entry.put("message", message);
        entry.put("userId", user.getString("userid"));
        entry.put("nodeId", nodeId);
        entry.put("taskName", node(instance, nodeId).getString("name"));
        entry.put("completeTime", WorkflowApi.now());
        instance.getJSONArray("logs").add(entry);
    }

    /** Keeps the form's values; new sub-table rows get their id. */
    private void save(JSONObject instance, JSONObject form) {
        JSONObject data = instance.getJSONObject("formData");
        for (Map.Entry<String, Object> e : form.entrySet()) {
            if (e.getValue() instanceof JSONArray) {
                for (Object row : (JSONArray) e.getValue()) {
                    if (row instanceof JSONObject && !((JSONObject) row).containsKey("id")) {
                        ((JSONObject) row).put("id", "S" + seq++);
                    }
                }
            }
            data.put(e.getKey(), e.getValue());
        }
    }

    private List<JSONObject> tasksOf(String instanceId) {
        List<JSONObject> tasks = new ArrayList<JSONObject>();
        for (Object o : WorkflowApi.todo(server)) {
            if (instanceId.equals(((JSONObject) o).getString("bindId"))) {
                tasks.add((JSONObject) o);
            }
        }
        return tasks;
    }

    private String photo(OaServer.Call call, JSONObject user) {
        return "http://" + call.headers.get("host") + "/oa/photo/" + user.getString("standaredpic");
    }

    /**
     * Opens a form: a task of the user's to-do (editable where its node allows, with the node's buttons), a
     * done task, a notice (which it consumes) or a read copy; no task id starts a new instance for the user.
     */
    private Object open(OaServer.Call call) {
        JSONObject user = call.user();
        JSONObject body = call.json();
        if (user == null) {
            return OaServer.fail("登录已失效");
        }
        String type = body.getString("type");
        String userId = user.getString("userid");
        String instanceId = body.getString("process_instance_id");
        JSONObject task = null;
        String openType = type;
        if ("notice".equals(type)) {
            WorkflowApi.todo(server).removeIf(t -> userId.equals(((JSONObject) t).getString("handler")) && body.getString("noticeId").equals(((JSONObject) t).getString("noticeId")));
        } else if (!"read".equals(type)) {
            String taskId = body.getString("taskId");
            if (taskId == null || taskId.isEmpty()) {
                JSONObject created = new JSONObject();
                created.put("definition", body.getString("processDefinitionId"));
                created.put("starter", userId);
                created.put("title", user.getString("username") + "的" + definition(created).getString("name"));
                created.put("formData", new JSONObject());
                created.put("logs", new JSONArray());
                instanceId = "P" + seq++;
                instances().put(instanceId, created);
                task = newTask(created, instanceId, userId, "start");
            } else {
                task = WorkflowApi.find(WorkflowApi.todo(server), userId, taskId);
                JSONObject done = task == null ? WorkflowApi.find(WorkflowApi.done(server), userId, taskId) : task;
                if (done == null) {
                    return OaServer.fail("任务不存在");
                }
                instanceId = done.getString("bindId");
                openType = task == null ? "read" : type;
            }
        }
        JSONObject instance = instanceId == null ? null : instances().getJSONObject(instanceId);
        if (instance == null) {
            return OaServer.fail("流程实例不存在");
        }
        JSONObject definition = definition(instance);
        JSONObject data = new JSONObject();
        data.put("processDefinitionId", instance.getString("definition"));
        data.put("processInstanceId", instanceId);
        data.put("title", instance.getString("title"));
        data.put("metaClass", definition.getString("metaClass"));
        data.put("openType", openType);
        data.put("signMode", "");
        data.put("formData", instance.getJSONObject("formData"));
        data.put("engineData", engine(definition));
        JSONArray buttons = new JSONArray();
        if (task != null) {
            task.put("read", 1);
            JSONObject node = node(instance, task.getString("nodeId"));
            data.put("taskId", task.getString("taskId"));
            data.put("nodeId", task.getString("nodeId"));
            data.put("editMode", node.getBooleanValue("edit"));
            data.put("allowBackToMe", !"start".equals(task.getString("nodeId")));
            buttons = buttons(instance, task.getString("nodeId"));
        }
        data.put("buttons", buttons);
        JSONArray logs = new JSONArray();
        JSONArray assignees = new JSONArray();
        for (Object o : instance.getJSONArray("logs")) {
            JSONObject entry = ((JSONObject) o).clone();
            entry.put("username", user(entry.getString("userId")).getString("username"));
            entry.put("photo", photo(call, user(entry.getString("userId"))));
            logs.add(entry);
        }
        for (JSONObject active : tasksOf(instanceId)) {
            if (!"notice".equals(active.getString("type"))) {
                JSONObject entry = new JSONObject();
                entry.put("done", false);
                entry.put("username", user(active.getString("handler")).getString("username"));
                entry.put("photo", photo(call, user(active.getString("handler"))));
                entry.put("taskName", node(instance, active.getString("nodeId")).getString("name"));
                logs.add(entry);
                assignees.add(active.getString("handler"));
            }
        }
        data.put("taskLogs", logs);
        data.put("activeAssignees", assignees);
        return OaServer.ok(data);
    }

    /** The engine data, each field naming the table (metaClass) of its group. */
    private static JSONObject engine(JSONObject definition) {
        JSONObject engine = definition.getJSONObject("engineData");
        for (Object group : engine.getJSONArray("children")) {
            for (Object field : ((JSONObject) group).getJSONArray("children")) {
                List<Object> fields = new ArrayList<Object>();
                fields.add(field);
                if (((JSONObject) field).containsKey("children")) {
                    fields.addAll(((JSONObject) field).getJSONArray("children"));
                }
                for (Object f : fields) {
                    ((JSONObject) f).put("metaClass", ((JSONObject) group).getString("metaClass"));
                }
            }
        }
        return engine;
    }

    /** The node's buttons; the back button holds one child per node it may go back to. */
    private JSONArray buttons(JSONObject instance, String nodeId) {
        JSONObject node = node(instance, nodeId);
        JSONArray buttons = new JSONArray();
        for (Object o : definition(instance).getJSONObject("buttons").getJSONArray("start".equals(nodeId) ? "start" : "approve")) {
            JSONObject button = ((JSONObject) o).clone();
            if ("btnUnapprove".equals(button.getString("id"))) {
                JSONArray children = new JSONArray();
                for (Object back : node.getJSONArray("back")) {
                    JSONObject child = new JSONObject();
                    child.put("id", "back_" + back);
                    child.put("name", "退回到" + node(instance, (String) back).getString("name"));
                    child.put("type", "back");
                    child.put("targetId", back);
                    children.add(child);
                }
                button.put("childButtons", children);
            }
            buttons.add(button);
        }
        return buttons;
    }

    /** The next step's candidate handlers (the one who added a signer, for a signer's task). */
    private Object completing(OaServer.Call call) {
        JSONObject task = task(call);
        if (task == null) {
            return OaServer.fail("任务不存在");
        }
        JSONObject instance = instances().getJSONObject(task.getString("bindId"));
        String next = task.containsKey("returnTo") ? task.getString("nodeId") : node(instance, task.getString("nodeId")).getString("next");
        JSONObject form = instance.getJSONObject("formData").clone();
        form.putAll(call.json().getJSONObject("formData"));
        JSONObject data = new JSONObject();
        data.put("taskId", task.getString("taskId"));
        data.put("formData", form);
        data.put("end", "end".equals(next));
        data.put("nextJump", false);
        if (!"end".equals(next)) {
            JSONObject node = node(instance, next);
            JSONArray operators = task.containsKey("returnTo") ? new JSONArray() : node.getJSONArray("operators");
            if (task.containsKey("returnTo")) {
                operators.add(task.getString("returnTo"));
            }
            JSONObject names = new JSONObject();
            for (Object id : operators) {
                names.put((String) id, user((String) id).getString("username"));
            }
            data.put("nextActId", next);
            data.put("nextActName", node.getString("name"));
            data.put("operator", operators);
            data.put("operatorNames", names);
            data.put("multi", node.getBooleanValue("multi") && !task.containsKey("returnTo"));
            data.put("multiWait", node.getString("multiWait"));
        }
        return OaServer.ok(data);
    }

    /** Sends the task on: the form is kept, the chosen handlers get the next step, the task is the sender's done. */
    private Object complete(OaServer.Call call) {
        JSONObject task = task(call);
        JSONObject body = call.json();
        if (task == null) {
            return OaServer.fail("任务不存在");
        }
        String instanceId = task.getString("bindId");
        JSONObject instance = instances().getJSONObject(instanceId);
        String next = body.getString("nextKey");
        save(instance, body.getJSONObject("form"));
        log(instance, call.user(), task.getString("nodeId"), "start".equals(task.getString("nodeId")) ? "提交" : "同意", body.getString("reason"));
        JSONArray sent = new JSONArray();
        for (Object candidate : "end".equals(next) ? new JSONArray() : body.getJSONArray("candidaters")) {
            sent.add(newTask(instance, instanceId, idOf((String) candidate), next).getString("taskId"));
        }
        if ("end".equals(next)) {
            instance.put("status", "end");
        }
        WorkflowApi.toDone(server, task, !sent.isEmpty()).put("sentTo", sent);
        return OaServer.ok(null);
    }

    /** Returns the task to an earlier node, to the one who handled it there (the starter for the start node). */
    private Object unapprove(OaServer.Call call) {
        JSONObject task = task(call);
        JSONObject body = call.json();
        if (task == null) {
            return OaServer.fail("任务不存在");
        }
        JSONObject instance = instances().getJSONObject(task.getString("bindId"));
        String target = body.getString("targetActivityId");
        String handler = "start".equals(target) ? instance.getString("starter") : null;
        for (Object o : instance.getJSONArray("logs")) {
            handler = target.equals(((JSONObject) o).getString("nodeId")) ? ((JSONObject) o).getString("userId") : handler;
        }
        if (handler == null) {
            return OaServer.fail("无法退回到该节点");
        }
        log(instance, call.user(), task.getString("nodeId"), body.getString("name"), body.getString("reason"));
        JSONObject back = newTask(instance, task.getString("bindId"), handler, target);
        if (body.getBooleanValue("backToMe")) {
            back.put("returnTo", call.user().getString("userid"));
        }
        WorkflowApi.toDone(server, task, false);
        return OaServer.ok(null);
    }

    /** Adds a signer before the user: the signer gets the task at this node, and sends it back to the user. */
    private Object sign(OaServer.Call call) {
        JSONObject task = task(call);
        JSONObject body = call.json();
        JSONObject signer = user(idOf(body.getString("signUser")));
        if (task == null || signer == null) {
            return OaServer.fail(task == null ? "任务不存在" : "加签人不存在");
        }
        JSONObject instance = instances().getJSONObject(task.getString("bindId"));
        log(instance, call.user(), task.getString("nodeId"), "加签", body.getString("reason"));
        newTask(instance, task.getString("bindId"), signer.getString("userid"), task.getString("nodeId")).put("returnTo", call.user().getString("userid"));
        WorkflowApi.toDone(server, task, false);
        return OaServer.ok(null);
    }

    /** Circulates the form: each receiver gets a notice of it (opened read-only); the task stays with the user. */
    private Object noticeSend(OaServer.Call call) {
        JSONObject task = task(call);
        JSONObject body = call.json();
        if (task == null) {
            return OaServer.fail("任务不存在");
        }
        JSONObject instance = instances().getJSONObject(task.getString("bindId"));
        for (Object receiver : body.getJSONArray("receivers")) {
            if (user(idOf((String) receiver)) == null) {
                return OaServer.fail("传阅人不存在");
            }
        }
        for (Object receiver : body.getJSONArray("receivers")) {
            JSONObject notice = newTask(instance, task.getString("bindId"), idOf((String) receiver), task.getString("nodeId"));
            notice.put("type", "notice");
            notice.put("noticeId", "N" + seq++);
        }
        log(instance, call.user(), task.getString("nodeId"), "传阅", body.getString("reason"));
        return OaServer.ok(null);
    }

    /** The starter voids the form: all its tasks end. */
    private Object drop(OaServer.Call call) {
        JSONObject task = task(call);
        if (task == null) {
            return OaServer.fail("任务不存在");
        }
        String instanceId = task.getString("bindId");
        JSONObject instance = instances().getJSONObject(instanceId);
        if (!instance.getString("starter").equalsIgnoreCase(call.user().getString("userid"))) {
            return OaServer.fail("只有发起人可以作废");
        }
        log(instance, call.user(), task.getString("nodeId"), "作废", call.json().getString("reason"));
        instance.put("status", "drop");
        WorkflowApi.toDone(server, task, false);
        WorkflowApi.todo(server).removeAll(tasksOf(instanceId));
        return OaServer.ok(null);
    }

    private Object saveAll(OaServer.Call call) {
        JSONObject body = call.json();
        JSONObject instance = call.user() == null ? null : instances().getJSONObject(body.getString("processInstanceId"));
        if (instance == null) {
            return OaServer.fail("流程实例不存在");
        }
        save(instance, body.getJSONObject("form"));
        JSONObject data = new JSONObject();
        data.put("formData", instance.getJSONObject("formData"));
        data.put("taskId", body.getString("taskId"));
        data.put("processInstanceId", body.getString("processInstanceId"));
        return OaServer.ok(data);
    }

    /** Deletes the sub-table row (by its id) from the form of that table that holds it. */
    private Object deleteSub(OaServer.Call call) {
        JSONObject body = call.json();
        for (Object o : instances().values()) {
            JSONObject instance = (JSONObject) o;
            JSONArray rows = instance.getJSONObject("formData").getJSONArray(body.getString("field"));
            if (call.user() != null && definition(instance).getString("metaClass").equals(body.getString("metaClass")) && rows != null
                    && rows.removeIf(row -> body.getString("pkSub").equals(((JSONObject) row).getString("id")))) {
                return OaServer.ok(null);
            }
        }
        return OaServer.fail("记录不存在");
    }
}
