/*
 * Wraps StartOperationTask in the BaseTaskInteractor flow, offering four static factories, one per
 * start kind, that validate their ids and capture them in a configurator lambda. When the base
 * class asks for a task, composeTask makes a fresh builder, lets the configurator set the kind and
 * ids, then applies the tag and request entity and creates the task. No request body is composed,
 * because the task builds its own JSON body. The configurator interface extends Serializable, so
 * the lambdas the factories create are serializable.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;

import java.io.Serializable;
import java.net.URI;

public class StartOperationTaskInteractor extends BaseTaskInteractor<VoidBody, JsonObject> {

    public static StartOperationTaskInteractor operation(URI uri, HttpCookie[] cookies, HttpHeaders headers,
                                                         String operationId) {
        // The id is checked here as well as in the task builder, so an empty id fails when the
        // interactor is created rather than when its task is composed.
        Guard.notEmpty(operationId, "operationId cannot be null");
        // The lambda captures operationId and replays it on each fresh builder that composeTask
        // creates.
        return new StartOperationTaskInteractor(uri, cookies, headers, builder -> {
            builder.operation(operationId);
        });
    }

    public static StartOperationTaskInteractor contractOperation(URI uri, HttpCookie[] cookies, HttpHeaders headers,
                                                                 String contractId, String operationId) {
        // Both ids are required for a contract start, matching the builder's own check for that
        // kind.
        Guard.notEmpty(contractId, "contractId cannot be null");
        Guard.notEmpty(operationId, "operationId cannot be null");
        return new StartOperationTaskInteractor(uri, cookies, headers, builder -> {
            builder.contractOperation(contractId, operationId);
        });
    }

    public static StartOperationTaskInteractor eventOperation(URI uri, HttpCookie[] cookies, HttpHeaders headers,
                                                              String eventId) {
        Guard.notEmpty(eventId, "eventId cannot be null");
        return new StartOperationTaskInteractor(uri, cookies, headers, builder -> {
            builder.eventOperation(eventId);
        });
    }

    public static StartOperationTaskInteractor templateOperation(URI uri, HttpCookie[] cookies, HttpHeaders headers,
                                                                 String templateId) {
        Guard.notEmpty(templateId, "operationId cannot be null");
        return new StartOperationTaskInteractor(uri, cookies, headers, builder -> {
            builder.templateOperation(templateId);
        });
    }

    public StartOperationTaskInteractor(URI uri, HttpCookie[] cookies, HttpHeaders headers,
                                        ITaskConfigurator taskConfigurator) {
        // Java runs the base constructor before these checks, so the base class receives the
        // arguments before they are validated.
        super(uri, cookies, headers);

        Guard.notNull(uri, "uri cannot be null");
        Guard.notNull(cookies, "cookies cannot be null");
        Guard.notNull(headers, "headers cannot be null");
        Guard.notNull(taskConfigurator, "taskConfigurator cannot be null");

        this.mTaskConfigurator = taskConfigurator;
    }

    @Override
    protected Task<VoidBody, JsonObject> composeTask(String tag, RequestEntity<VoidBody> requestEntity) {
        StartOperationTask.Builder builder = new StartOperationTask.Builder();
        // The configurator sets the start kind and ids; tag and request entity are then applied to
        // the same builder.
        mTaskConfigurator.configure(builder);
        builder.tag(tag).requestEntity(requestEntity);
        // newTask is called directly on the builder.
        return builder.newTask();
    }

    @Override
    protected VoidBody composeBody() {
        // No body is composed because StartOperationTask generates its JSON body from the
        // configured kind and ids.
        return null;
    }

    /**
     * Holds the factory's captured configuration; set once in the constructor and used on every
     * composeTask call.
     */
    private final ITaskConfigurator mTaskConfigurator;

    private interface ITaskConfigurator extends Serializable {
        void configure(StartOperationTask.Builder taskBuilder);
    }
}
