/*
 * Runs the dashboard screen for the user from the personal cabinet context. It loads the dashboard
 * through a cached request and turns the result into values on Rx subjects, and RxBinder
 * subscribes the view to those subjects on the Android main thread. It also starts a product
 * order, a contract transfer or a statement. The constructor looks up the managers. onFirstAttach
 * triggers the first load, onAttach binds the view and registers a contract-change listener, and
 * onDetach undoes both. The transfer path runs transferWithContract, then loadTopUpsAndTransfer,
 * then requestStartOperation, and ends on the contract-transfer stream.
 */
package com.jaldaro.mobilebank.mvp.presenter.dashboard;

import android.util.Pair;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OperationManager;
import com.jaldaro.mobilebank.app.manager.TopUpMethodRequestManager;
import com.jaldaro.mobilebank.app.manager.base.CacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.app.manager.base.MainThreadCacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.base.Response;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager.IOnContractStateListener;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager.OnContractChangedListener;
import com.jaldaro.mobilebank.app.manager.contract.ContractResponse;
import com.jaldaro.mobilebank.app.manager.dashboard.DashboardManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.presenter.cards.TopUpMethodsListPresenter;
import com.jaldaro.mobilebank.mvp.view.dashboard.IContractListView.ScreenState;
import com.jaldaro.mobilebank.mvp.view.dashboard.IDashboardView;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.ContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CurrentInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.DepositInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.LoanInfoModel;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.ResidentialType;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel.ContractState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel.ContractType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.DashboardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ServiceMappingModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ServiceMappingModel.Type;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * This class never calls the view directly; every view update is pushed into a subject field and
 * reaches the view only through the subscriptions made in RxBinder.
 */
public class DashboardPresenter extends BasePresenter<IDashboardView> {

	// Logging
	private static final String TAG = DashboardPresenter.class.getSimpleName();

	// ******************************** Public Methods *********************************************

	public DashboardPresenter ( ) {
		// Without a context or a user identity the constructor returns early and every manager
		// stays null; onAttach, onDetach and requestDashboardWithoutEvents then do nothing, so the
		// view is never bound.
		PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
		PersonalCabinetContext.UserIdentity iden = context == null ? null : context.getUserIdentity();

		if ( iden == null ) {
			return;
		}

		// Three managers are looked up by the user identity, while the top-up request manager is
		// fetched without one; the dashboard and contract managers are always set together, which
		// the paired null checks in onAttach and onDetach rely on.
		mDashboardManager = DashboardManager.instance( iden );
		mContractManager = ContractManager.instance( iden );
		mOperationManager = OperationManager.instance( iden );
		mTopUpMethodRequestManager = TopUpMethodRequestManager.instance( );
	}

	/**
	 * The getters return subjects typed as Observable, so only this class can push values; the
	 * view side only subscribes through RxBinder.
	 */
	public Observable< IErrorAlertParamsHolder > getErrorStream() {
		return mErrorSubject;
	}

	public Observable< Boolean > getBlockingProgressStateStream() {
		return mBlockingProgressSubject;
	}

	public Observable< ScreenState > getScreenStateStream() {
		return mViewStateSubject;
	}

	public Observable< List< BaseContractInfoModel > > getContractListStream() {
		return mContractListSubject;
	}

	public Observable< CharSequence > getAdviceSubject() {
		return mAdviceSubject;
	}

	public Observable< Integer > getImportantEventCountStream() {
		return mImportantEventCountSubject;
	}

	public Observable< Pair< Date, MoneyModel > > getPlannedExpenseStream() {
		return mPlannedExpenseSubject;
	}

	/**
	 * Unlike the other getters, this one returns the PublishSubject type itself, so a caller
	 * holding it can also emit into it.
	 */
	public PublishSubject< Pair< List< ContractInfoModel >, Integer > > getContractToShowStream() {
		return mContractToShowSubject;
	}

	public Observable< Pair< Boolean, String > > getOrderCardServiceParamStream() {
		return mOrderCardServiceParamSubject;
	}

	public Observable< Pair< Boolean, String > > getOrderLoanServiceParamStream() {
		return mOrderLoanServiceParamSubject;
	}

	public Observable< Boolean > getAmpisStatementAllowedStream() {
		return mAmpisStatementAllowedSubject;
	}

	public Observable< OperationModel > getProductOrderStartStream() {
		return mProductOrderStartSubject;
	}

	public Observable< Pair< String, OperationModel > > getContractTransferStartStream() {
		return mContractTransferStartSubject;
	}

	public Observable< Void > getAmpisStatementStartStream() {
		return mAmpisStatementStartSubject;
	}

	public Observable< Void > getNoServiceStream() {
		return mNoServiceSubject;
	}

	/**
	 * Converts the clicked list item by item, keeping its order, so the index in clickInfo.second still
	 * points at the same contract. Only card entries carry a card id; all others get null.
	 */
	public void onContractClick( Pair< List< BaseContractInfoModel >, Integer > clickInfo ) {
		List< ContractInfoModel > contractInfoModelList = new ArrayList<>( );
		for ( BaseContractInfoModel contractInfo : clickInfo.first ) {
			ContractInfoModel model = null;
			if ( contractInfo.getType( ) == ContractType.kCard ) {
				// The cast assumes that entries typed kCard are CardInfoModel instances, which is
				// how loadContractData builds card entries.
				CardInfoModel cardInfo = ( CardInfoModel ) contractInfo;
				model = new ContractInfoModel( cardInfo.getType( ), cardInfo.getContractId( ), cardInfo.getCardId( ) );
			} else {
				model = new ContractInfoModel( contractInfo.getType( ), contractInfo.getContractId( ), null );
			}
			contractInfoModelList.add( model );
		}
		mContractToShowSubject.onNext( new Pair<>( contractInfoModelList, clickInfo.second ) );
	}

	// Lifecycle

	@Override
	public void onAttach( IDashboardView view ) {
		if ( mContractManager != null && mDashboardManager != null ) {
			// Обработка изменения списка контрактов, произошедшего, пока представление было отсоединено
			if ( mLastProcessedContractChange > 0 && mContractManager.getLastContractListChangeTimeStamp( ) > mLastProcessedContractChange ) {
				// mLastProcessedContractChange starts at -1 and only becomes positive after
				// loadContractData runs, so this catch-up runs only if a list was shown before;
				// for example, a last processed value of 100 and a manager value of 150 trigger a
				// rebuild.
				loadContractData( );
			}

			// Each attach subscribes the new view to every subject; BehaviorSubjects replay their
			// latest value, so a reattached view is filled at once, while PublishSubject events
			// emitted while detached are lost.
			mPresenterSubscription = RxBinder.bind( this, view );
			// Changes made while detached are caught by the timestamp check above, and changes
			// made after this line reach the listener.
			mContractManager.addContractChangedListener( mContractChangeListener );
		}
	}

	@Override
	public void onDetach( IDashboardView view ) {
		if ( mContractManager != null && mDashboardManager != null ) {
			// Unsubscribing the composite drops every view subscription from RxBinder at once; the
			// subjects keep their values for the next attach.
			mPresenterSubscription.unsubscribe( );
			mPresenterSubscription = null;
			mErrorSubject = BehaviorSubject.create( );
			mContractManager.removeContractChangedListener( mContractChangeListener );
		}
	}

	@Override
	protected void onFirstAttach( IDashboardView view ) {
		// Загрузка и отображение полученных данных
		tryEnablingAmpisStatement( );
		// Statement availability is computed only here, on first attach, while the dashboard
		// request can be repeated later through refreshDashboard.
		requestDashboardWithoutEvents( );
	}

	/**
	 * If the dashboard manager has no service mapping for the type, nothing happens; otherwise
	 * blocking progress is shown and each of the three callbacks hides it before doing anything
	 * else.
	 */
	public void startOrder( Type pType ) {
		// Получение параметра сервиса
		ServiceMappingModel serviceMapping = mDashboardManager.getTypedService( pType );
		if ( serviceMapping != null ) {
			mBlockingProgressSubject.onNext( true );
			// The operation is started with the mapping id, and a successful result is routed by
			// RxBinder to view.startProductOrderOperation.
			mOperationManager.startOperation( serviceMapping.getId( ), new ICallback< OperationModel >( ) {

				@Override
				public void handleResponse( OperationModel operation ) {
					mBlockingProgressSubject.onNext( false );
					mProductOrderStartSubject.onNext( operation );
				}

				@Override
				public void handleError( IErrorAlertParamsHolder holder ) {
					mBlockingProgressSubject.onNext( false );
					mErrorSubject.onNext( holder );
				}

				@Override
				public void handleCancel( ) {
					mBlockingProgressSubject.onNext( false );
				}
			} );
		}
	}

	public void startAmpisStatement( ) {
		// The item is null because the stream is typed Void; RxBinder ignores it and calls
		// view.startAmpisStatement, and with no view bound the event is dropped.
		mAmpisStatementStartSubject.onNext( null );
	}

	public void refreshDashboard( ) {
		// A refresh repeats the whole load, including the full-loading screen state and the
		// cancellation of the previous request.
		requestDashboardWithoutEvents( );
	}

	public void setContractHidden( String contractId, boolean hidden ) {
		// Only progress and errors are handled here; this method does not rebuild the list itself,
		// so a new list appears only via mContractChangeListener or a dashboard reload.
		mBlockingProgressSubject.onNext( true );
		mContractManager.setContractHidden( contractId, hidden, new OnContractChangedListener( ) {
			@Override
			public void onSuccess( String contractId ) {
				mBlockingProgressSubject.onNext( false );
			}

			@Override
			public void onFailure( String contractId, ErrorAlertParamsHolder errorParams ) {
				mBlockingProgressSubject.onNext( false );
				mErrorSubject.onNext( errorParams );
			}

			@Override
			public void onCancel( String contractId ) {
				mBlockingProgressSubject.onNext( false );
			}
		} );

	}

	public void transferWithContract( final String contractId ) {
		Response< ContractModel > contractModelByContractId =
				mContractManager == null ? null : mContractManager.getContractModelByContractId( contractId );
		// Without a contract manager, or without a cached model for the id, the no-service event
		// is emitted and no request is made.
		if ( contractModelByContractId == null ) {
			mNoServiceSubject.onNext( null );
			return;
		}

		// Установка состояния выполнения операции
		mBlockingProgressSubject.onNext( true );
		// Each of the four callback paths below calls notifyContractUpdateEnded, so listeners of
		// the manager always get an end matching this start whatever the outcome.
		mContractManager.notifyContractUpdateStarted( contractId );

		// The type comes from the cached model because requestContract needs it alongside the id.
		ContractType type = contractModelByContractId.getData( ).getType( );

		CacheCallbackWrapper< ContractResponse< ContractModel > > callback =
				new CacheCallbackWrapper< ContractResponse< ContractModel > >( null ) {

			@Override
			public void handleSame( ) {
				// Same data means the cache was already current, so the cached contract is used.
				super.handleSame( );
				mBlockingProgressSubject.onNext( false );
				// The model used here is the cached one read before the request.
				loadTopUpsAndTransfer( contractModelByContractId.getData( ) );
				mContractManager.notifyContractUpdateEnded( contractId );
			}

			@Override
			public void handleResponse( ContractResponse< ContractModel > response ) {
				super.handleResponse( response );
				mBlockingProgressSubject.onNext( false );
				// Progress is hidden first, because loadTopUpsAndTransfer shows it again for its
				// own request.
				loadTopUpsAndTransfer( response.getData( ) );
				mContractManager.notifyContractUpdateEnded( contractId );
			}

			@Override
			public void handleError( ErrorAlertParamsHolder holder ) {
				super.handleError( holder );

				mBlockingProgressSubject.onNext( false );
				mErrorSubject.onNext( holder );
				mContractManager.notifyContractUpdateEnded( contractId );
			}

			@Override
			public void handleCancel( ) {
				super.handleCancel( );

				mBlockingProgressSubject.onNext( false );
				mContractManager.notifyContractUpdateEnded( contractId );
			}
		};

		// Запрос обновленной информации по контракту
		MainThreadCacheCallbackWrapper< ContractResponse< ContractModel > > wrapper = new MainThreadCacheCallbackWrapper<>( callback );
		mContractManager.requestContract( contractId, type,
				wrapper );
	}

	// ******************************** Implementation *********************************************

	// Internal

	private void loadTopUpsAndTransfer( ContractModel contract ) {
		List< TopUpMethodModel > methods = contract.getTopUpMethods( );

		// A null or empty method list, or a missing top-up manager, ends the flow with the
		// no-service event, and no progress is shown.
		if ( !CollectionUtils.isNotEmpty( methods ) || mTopUpMethodRequestManager == null ) {
			mNoServiceSubject.onNext( null );
			return;
		}

		// Установка состояния выполнения операции
		// Запрос конкретного метода для получения id сервиса
		mBlockingProgressSubject.onNext( true );
		final String contractId = contract.getId( );
		// Only the first top-up method is queried; for methods [A, B] only A's id is sent, to find
		// the transfer service id.
		mTopUpMethodRequestManager.performRequest( contractId, methods.get( 0 ).getId( ),
				new com.jaldaro.mobilebank.app.manager.base.ICallback< TopUpMethodModel >( ) {
					@Override
					public void handleResponse( TopUpMethodModel topUpMethod ) {
						// A null transfer service id ends the flow with progress hidden and the
						// no-service event; otherwise progress stays on and requestStartOperation
						// takes over, hiding it in its own callbacks.
						if ( TopUpMethodsListPresenter.getTransferServiceId( topUpMethod ) == null ) {
							mBlockingProgressSubject.onNext( false );
							mNoServiceSubject.onNext( null );
						} else {
							// Переходим к старту операции
							requestStartOperation( contractId, topUpMethod );
						}
					}

					@Override
					public void handleError( ErrorAlertParamsHolder holder ) {
						mBlockingProgressSubject.onNext( false );
						mErrorSubject.onNext( holder );
					}

					@Override
					public void handleCancel( ) {
						mBlockingProgressSubject.onNext( false );
					}
				} );
	}

	/**
	 * The service id is read again from the top-up method, and on success the contract id and
	 * operation are sent as one pair, which RxBinder splits into view.startTransferWithContract
	 * arguments.
	 */
	public void requestStartOperation( final String contractId, TopUpMethodModel topUpMethod ) {
		// Установка состояния выполнения операции
		mBlockingProgressSubject.onNext( true );
		String serviceId = TopUpMethodsListPresenter.getTransferServiceId( topUpMethod );
		mOperationManager.startContractOperation( contractId, serviceId, new ICallback< OperationModel >( ) {
			@Override
			public void handleResponse( OperationModel operation ) {
				mBlockingProgressSubject.onNext( false );
				mContractTransferStartSubject.onNext( new Pair<>( contractId, operation ) );
			}

			@Override
			public void handleError( IErrorAlertParamsHolder holder ) {
				mBlockingProgressSubject.onNext( false );
				mErrorSubject.onNext( holder );
			}

			@Override
			public void handleCancel( ) {
				mBlockingProgressSubject.onNext( false );
			}
		} );
	}

	private void requestDashboardWithoutEvents( ) {
		if ( mDashboardManager == null ) {
			return;
		}
		// Screen states run as follows: full loading first; cached data moves to partial loading;
		// "same" or a fresh response ends in normal; an error ends in normal with whatever was
		// already shown left in place; a cancel leaves the state as it was.
		setViewStateOnMainThread( ScreenState.kFullLoading );

		// Отмена предыдущего запроса на отображение данных
		mDashboardManager.cancelRequest( mDashboardRequestId );

		// Запрос данных у сервера с кэшированием
		mDashboardRequestId = mDashboardManager.requestDashboard( false, new ICacheCallback< Response< DashboardModel > >( ) {
			@Override
			public void handleCache( Response< DashboardModel > response ) {
				mDashboardLoaded = true;
				setViewStateOnMainThread( ScreenState.kPartialLoading );
				// Cached data is shown without being stored in the contract manager, so the
				// contract list here is built from whatever contracts the manager already holds.
				showDashboard( response.getData( ) );
			}

			@Override
			public void handleSame( ) {
				// No data is shown on this path, so the earlier cached display stays on screen.
				setViewStateOnMainThread( ScreenState.kNormal );
			}

			@Override
			public void handleResponse( Response< DashboardModel > response ) {
				mDashboardLoaded = true;
				// The fresh model is stored in the contract manager before showDashboard, because
				// loadContractData reads contracts from that stored model rather than from response.
				mContractManager.setDashboardModel( response.getData( ), response.getTimestamp( ) );
				showDashboard( response.getData( ) );
				setViewStateOnMainThread( ScreenState.kNormal );
			}

			@Override
			public void handleError( ErrorAlertParamsHolder holder ) {
				setViewStateOnMainThread( ScreenState.kNormal );
				mErrorSubject.onNext( holder );
			}

			@Override
			public void handleCancel( ) {
			}
		} );
	}

	// Handle response / data

	private void showDashboard( DashboardModel dashboard ) {
		// Обновление данных, не относящихся к контрактам
		loadNonContractData( dashboard );
		// Обновление списка контрактов
		loadContractData( );
	}

	/** Загрузка информации, не относящейся к контрактам */
	private void loadNonContractData( DashboardModel dashboard ) {
		// Загрузка данных об важных событиях, если таковые имеются
		int importantEventCount = dashboard.getImportantEventCount( );
		// Only one of the two streams gets a value per call: a positive count goes to the event
		// stream, and zero or less sends the advice instead.
		if ( importantEventCount > 0 ) {
			mImportantEventCountSubject.onNext( importantEventCount );
		} else {
			mAdviceSubject.onNext( dashboard.getAdvice( ) );
		}

		// Загрузка данных об ожидаемых расходах, если таковые имеются
		Pair< Date, MoneyModel > data = null;
		// A null amount, or a date that fails to parse, leaves data null; the parse failure is
		// only logged, and RxBinder turns null into hidePlannedExpenses.
		if ( dashboard.getPlannedExpenseAmount( ) != null ) {
			try {
				Date date = DateFormatUtils.parseDateOnlyString( dashboard.getPlannedExpenseDate( ) );
				data = new Pair< Date, MoneyModel >( date, dashboard.getPlannedExpenseAmount( ) );
			} catch ( ParseException e ) {
				Logger.e( TAG, e );
			}
		}

		mPlannedExpenseSubject.onNext( data );

		// Проверка доступности сервиса для подачи заявки на карту
		ServiceMappingModel serviceMapping = mDashboardManager.getTypedService( Type.kNewCard );
		// A missing mapping sends null, which RxBinder turns into allowCardOrder(false, null); a
		// present mapping sends true with the service name.
		mOrderCardServiceParamSubject.onNext( serviceMapping == null
				? null
				: new Pair<>( true, serviceMapping.getName( ) ) );

		// Проверка доступности сервиса для подачи заявки на кредит
		serviceMapping = mDashboardManager.getTypedService( Type.kNewLoan );
		// The loan order availability follows the same rule, with null sent when the kNewLoan
		// mapping is missing.
		mOrderLoanServiceParamSubject.onNext( serviceMapping == null
				? null
				: new Pair<>( true, serviceMapping.getName( ) ) );
	}


	/** Загрузка контрактов из сохраненного DashboardModel */
	private void loadContractData( ) {
		// This guard lets the list be rebuilt once per change whether the call comes from the
		// dashboard response, the listener or onAttach: with 200 already processed and the manager
		// at 200 it returns, and at 250 it rebuilds and stores 250.
		if ( mContractManager.getLastContractListChangeTimeStamp( ) <= mLastProcessedContractChange ) {
			return;
		}
		mLastProcessedContractChange = mContractManager.getLastContractListChangeTimeStamp( );

		// Closed, cancelled and undefined contracts are dropped, and every other state is shown.
		Predicate< ContractModel > filter = contract -> contract.getState( ) != ContractState.kClosed && contract.getState( ) != ContractState.kCanceled
												&& contract.getState( ) != ContractState.kUndefined;

		Stream< BaseContractInfoModel > currentContracts = Stream.of( mContractManager.getCurrentContractList( ) )
				.map( Response::getData )
				.filter( filter )
				.map( CurrentInfoModel::new );

		// Card contracts expand to one entry per card: a contract with three cards gives three
		// CardInfoModel entries and one with no cards gives none.
		Stream< BaseContractInfoModel > cardContracts = Stream.of( mContractManager.getCardContractList( ) )
				.map( Response::getData )
				.filter( filter )
				.flatMap( contract -> Stream.of( contract.getCardsList( ) )
						.map( card -> new Pair<>( contract, card ) ) )
				.map( cardExtData -> new CardInfoModel( cardExtData.first, cardExtData.second ) );

		Stream< BaseContractInfoModel > loanContracts = Stream.of( mContractManager.getLoanContractList( ) )
				.map( Response::getData )
				.filter( filter )
				.map( LoanInfoModel::new );

		Stream< BaseContractInfoModel > depositContracts = Stream.of( mContractManager.getDepositContractList( ) )
				.map( Response::getData )
				.filter( filter )
				.map( DepositInfoModel::new );

		// The view receives current accounts first, then cards, loans and deposits, each group in
		// the order the manager returns it.
		Stream< BaseContractInfoModel > contracts = Stream.concat( currentContracts, cardContracts );
		contracts = Stream.concat( contracts, loanContracts );
		contracts = Stream.concat( contracts, depositContracts );

		// The whole list is emitted as one value and replaces the previous list held by the
		// BehaviorSubject.
		mContractListSubject.onNext( contracts.collect( Collectors.toList( ) ) );
	}

	// Presentation

	private void setViewStateOnMainThread( ScreenState state ) {
		// The value is emitted on the caller's thread; the switch to the main thread happens in
		// RxBinder's observeOn.
		mViewStateSubject.onNext( state );
	}

	private void tryEnablingAmpisStatement( ) {
		PersonalAccountModel userAccount = SessionUtils.getAccountModel( ContextManager.instance( ).getPersonalCabinetContext( ) );
		// A missing account gives false, and only an owner whose residential type is kResident
		// enables the statement.
		boolean enabled = userAccount != null && userAccount.getOwner( ).getResidentialType( ) == ResidentialType.kResident;
		mAmpisStatementAllowedSubject.onNext( enabled );
	}

	// ******************************** Constants **************************************************

	private IOnContractStateListener mContractChangeListener = new IOnContractStateListener( ) {
		@Override
		public void onContractChanged( ) {
			loadContractData( );
		}

		@Override
		public void onContractUpdateStart( String contractId ) { }

		@Override
		public void onContractUpdateEnd( String contractId ) { }
	};

	// ******************************** Properties *************************************************

	private Subscription mPresenterSubscription;

	/**
	 * As a BehaviorSubject, an error emitted while no view is attached is shown on the next attach.
	 * It is replaced on detach, so an error already delivered is not shown again.
	 */
	private BehaviorSubject< IErrorAlertParamsHolder > mErrorSubject = BehaviorSubject.create( );
	/**
	 * Progress and screen state replay their latest value, so a view attached while a request is
	 * running still shows the progress and the loading state.
	 */
	private BehaviorSubject< Boolean > mBlockingProgressSubject = BehaviorSubject.create( );
	private BehaviorSubject< ScreenState > mViewStateSubject = BehaviorSubject.create( );

	private BehaviorSubject< CharSequence > mAdviceSubject = BehaviorSubject.create( );
	private BehaviorSubject< Integer > mImportantEventCountSubject = BehaviorSubject.create( );
	private BehaviorSubject< Pair< Date, MoneyModel > > mPlannedExpenseSubject = BehaviorSubject.create( );
	/**
	 * A list emitted while no view is attached is still shown on the next attach, because the
	 * subject keeps the latest list.
	 */
	private BehaviorSubject< List< BaseContractInfoModel > > mContractListSubject = BehaviorSubject.create( );
	private PublishSubject< Pair< List< ContractInfoModel >, Integer > > mContractToShowSubject = PublishSubject.create( );

	private BehaviorSubject< Pair< Boolean, String > > mOrderCardServiceParamSubject = BehaviorSubject.create( );
	private BehaviorSubject< Pair< Boolean, String > > mOrderLoanServiceParamSubject = BehaviorSubject.create( );

	private BehaviorSubject< Boolean > mAmpisStatementAllowedSubject = BehaviorSubject.create( );

	/**
	 * The navigation events use PublishSubject, so a reattached view does not start an operation a
	 * second time, and an event emitted while detached is dropped.
	 */
	private PublishSubject< OperationModel > mProductOrderStartSubject = PublishSubject.create( );
	private PublishSubject< Pair< String, OperationModel > > mContractTransferStartSubject = PublishSubject.create( );
	private PublishSubject< Void > mAmpisStatementStartSubject = PublishSubject.create( );

	private PublishSubject< Void > mNoServiceSubject = PublishSubject.create( );

	private OperationManager mOperationManager;

	/** Идентификатор текущего запроса данных dashboard'а */
	private int mDashboardRequestId;
	/** Менеджер для работы с данными dashboard'а */
	private DashboardManager mDashboardManager;
	/** Менеджер для контрактов */
	private ContractManager mContractManager;

	/** Флаг первой загрузки dashboard'а */
	private boolean mDashboardLoaded = false;

	/** Таймстемп последнего отработанного изменения списка контрактов */
	private long mLastProcessedContractChange = -1;

	private TopUpMethodRequestManager mTopUpMethodRequestManager;

	private static class RxBinder {
		/**
		 * Every stream is observed on the Android main thread, and the composite is returned so
		 * that onDetach can drop all the subscriptions with one unsubscribe.
		 */
		static Subscription bind( DashboardPresenter presenter, IDashboardView view ) {
			CompositeSubscription subscription = new CompositeSubscription();

			subscription.add( presenter.getErrorStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( view::showErrorAlertDialog ,
							throwable -> {
								// An onError on the error stream is rethrown as a
								// RuntimeException; the subjects in this class only ever receive
								// onNext.
								throw new RuntimeException( throwable );
							} ) );

			subscription.add( presenter.getBlockingProgressStateStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( show -> {
						if ( show ) {
							view.showBlockingProgress( );
						} else {
							view.hideBlockingProgress( );
						}
					} ) );

			subscription.add( presenter.getScreenStateStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( view::setScreenState ) );

			subscription.add( presenter.getContractListStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( view::showContractModelList ) );

			subscription.add( presenter.getAdviceSubject( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( view::showAdvice ) );

			subscription.add( presenter.getImportantEventCountStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( view::showImportantEventCount ) );

			subscription.add( presenter.getPlannedExpenseStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( plannedExpense -> {
						// A null value means no usable planned expense, so the block is hidden.
						if ( plannedExpense != null )
							view.showPlannedExpenses( plannedExpense.first, plannedExpense.second );
						else
							view.hidePlannedExpenses( );
					} ) );

			subscription.add( presenter.getContractToShowStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( view::showContractDetails ) );

			subscription.add( presenter.getOrderCardServiceParamStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( serviceParam -> {
						// A null parameter is turned into an explicit false with no name, so the
						// view always gets a call.
						if ( serviceParam != null ) {
							view.allowCardOrder( serviceParam.first, serviceParam.second );
						} else {
							view.allowCardOrder( false, null );
						}
					} ) );

			subscription.add( presenter.getOrderLoanServiceParamStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( serviceParam -> {
						if ( serviceParam != null ) {
							view.allowLoanOrder( serviceParam.first, serviceParam.second );
						} else {
							view.allowLoanOrder( false, null );
						}
					} ) );

			subscription.add( presenter.getAmpisStatementAllowedStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( view::allowAmpisStatement ) );

			subscription.add( presenter.getProductOrderStartStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe(
							view::startProductOrderOperation ) );

			subscription.add( presenter.getContractTransferStartStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( transferStart -> view.startTransferWithContract( transferStart.first, transferStart.second ) ) );

			subscription.add( presenter.getAmpisStatementStartStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( ignored -> view.startAmpisStatement( ) ) );

			// The Void item is ignored, and each no-service event shows the view's start-operation
			// error.
			subscription.add( presenter.getNoServiceStream( ).observeOn( AndroidSchedulers.mainThread( ) )
					.subscribe( ignored -> view.showStartOperationError( ) ));

			return subscription;
		}
	}
}
